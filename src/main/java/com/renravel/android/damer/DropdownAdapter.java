/*
 * Renders each row of the dropdown popup list as a TextView showing the item's label, colour and
 * optional icon. Every size is taken from the anchor screen's scale, so the rows match the closed
 * selector's text. DropdownShower fills the items and installs this adapter.
 */
package com.renravel.android.damer;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class DropdownAdapter extends ItemListAdapter
{
	private DropdownSelector dropdown;

    DropdownAdapter(DropdownSelector dropdown, MenuScreen screen)
    {
		super(screen);
		this.dropdown = dropdown;
    }

    @Override
	protected final View getView(int position, View convertView)
    {
		TextView view = (TextView)convertView;
	
		// A recycled view is reused, and a new one is created only when none is passed in.
		if (view == null)
		{
		    view = Drawables.createTextView(dropdown.anchorView.getContext());
		    view.setGravity(Gravity.CENTER_VERTICAL);
		}

		DropdownItem dropdownItem = (DropdownItem)getItem(position);
		float scale = dropdown.anchorView.scale;
		view.setText(dropdownItem.label);
		// The size is in raw pixels: 32 board units times the scale, matching the
		// selector's own text.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32F * scale);
		view.setTextColor(dropdownItem.color);
		Image image = dropdownItem.getIcon();
	
		// A recycled view may still hold the previous row's icon, so it is cleared when this item
		// has none.
		if (image == null)
		{
		    view.setCompoundDrawables(null, null, null, null);
		} else
		{
		    // The icon is a square whose side is the scaled item height. For example, an item
		    // height of 37 at scale 2 gives 74 px.
		    int iconSize = (int)(scale * dropdown.getItemHeight());
		    Drawable drawable = Drawables.createDrawable(image, BackgroundScale.FILL_PROPORTIONAL);
		    drawable.setBounds(0, 0, iconSize, iconSize);
		    view.setCompoundDrawables(drawable, null, null, null);
		    view.setCompoundDrawablePadding(12);
		}
	
		view.setPadding((int)(18F * scale), (int)(4F * scale), (int)(18F * scale), (int)(4F * scale));
		// This follows the icon branch, so the icon-to-text gap ends up as half the scaled text
		// size, for example 32 px at scale 2.
		view.setCompoundDrawablePadding((int)((32F * scale) / 2.0F));
		return view;
    }
}
