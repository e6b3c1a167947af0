/*
 * Implements a clickable selector that draws the selected item over a nine-patch background. A
 * click runs DropdownShower, which opens a popup list of the items. While that popup is open,
 * popup and popupAdapter are set, and the dismiss listener clears them again. Selection always
 * goes through setSelectedItem, which runs onSelectionChanged only when the item actually changes.
 */
package com.renravel.android.damer;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.widget.PopupWindow;

import java.util.Iterator;
import java.util.List;

public final class DropdownSelector extends ClickableElement
{
	private final Image background;
    final Image overlay;
    final List items;
    public DropdownItem selectedItem;
    int maxWidth;
    public Runnable onSelectionChanged;

    final MenuScreen anchorView;

    ItemListAdapter popupAdapter;
    PopupWindow popup;


    public DropdownSelector(int width, Image background, Image overlay, List items, MenuScreen anchorView)
    {
		super(null);
		MathUtil.checkNotNull(background);
		MathUtil.checkNotNull(overlay);
		MathUtil.checkNotNull(items);
		MathUtil.checkNotNull(anchorView);
		this.background = background;
		this.overlay = overlay;
		this.items = items;
		this.anchorView = anchorView;
		super.action = new DropdownShower(this);
		// The height is the font height plus 22 units of padding, and getItemHeight subtracts the
		// same 22. For example, a font height of 37 gives a height of 59 and an item height of 37.
		// maxWidth starts at this width and sets the popup width.
		this.setSize(width, (int)TextLayouts.getFontHeight(createTextPaint()) + 10 + 12);
		this.maxWidth = this.width;
    }

    @Override
    public final void draw(Canvas canvas)
    {
		Rect rect = new Rect(0, 0, width, height);
		// Drawn at full alpha while the popup is open or the selector is pressed, and at alpha 80
		// otherwise.
		Drawables.drawNinePatch(canvas, background, rect, 1.0F, popup == null && !pressed ? 80 : 255, true);
		DropdownItem dropdownItem = selectedItem == null ? null : selectedItem;
	
		if (dropdownItem != null)
		{
			int j = height;
			Image image = dropdownItem.getIcon();
			int i = 18;
	
			// The icon is vertically centred at x 18, and the text starts after it plus a 12-unit
			// gap. For example, with height 59 and item height 37, the icon top is 11 and the text
			// x is 67.
			if (image != null)
			{
			    Drawable drawable = Drawables.createDrawable(image, BackgroundScale.FILL_PROPORTIONAL);
			    int k = getItemHeight();
			    int top = (j - k) / 2;
			    drawable.setBounds(i, top, k + i, top + k);
			    drawable.draw(canvas);
			    i += k + 12;
			}
	
			String str = dropdownItem.label;
	
			if (str != null)
			{
			    // The text width keeps 36 units clear at the right edge.
			    TextLayouts.drawText(str, i, 0, width - i - 36, j, 18, createTextPaint(), canvas);
			}
		}
    }

    public final void setSelectedItem(DropdownItem item)
    {
		// The comparison is by identity, so selecting the current item again does not run the
		// callback.
		if (item != selectedItem)
		{
		    selectedItem = item;
	
		    if (onSelectionChanged != null)
		    {
		    	onSelectionChanged.run();
		    }
		}
    }

    public final void selectByValue(Object value)
    {
		// The first item whose value equals the argument is selected. If nothing matches, the
		// selection stays unchanged; a null argument clears it.
		if (value != null)
		{
		    Iterator iterator = items.iterator();
	
		    do
		    {
				if (!iterator.hasNext())
				{
				    break;
				}
		
				DropdownItem item = (DropdownItem)iterator.next();
		
				if (!value.equals(item.value))
				{
				    continue;
				}
		
				setSelectedItem(item);
				break;
		    }
			while (true);
		}
		else
		{
		    setSelectedItem(null);
		}
    }

    public final void dismiss()
    {
		if (popup != null)
		{
		    popup.dismiss();
		}
    }

    int indexOfItem(DropdownItem dropdownItem)
    {
		// The search is by identity, and the result is -1 when the item is null or not in the
		// list.
		int j = -1;

		for(int i = 0; i < items.size(); i++)
		{
		    if (items.get(i) == dropdownItem)
		    {
		    	j = i;
		    	break;
		    }
		}
	
		return j;
    }

    int getItemHeight()
    {
    	return height - 10 - 12;
    }

    private TextPaint createTextPaint()
    {
    	return Drawables.createTextPaint(32F, enabled);
    }
}
