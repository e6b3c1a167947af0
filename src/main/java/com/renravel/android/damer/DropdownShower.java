package com.renravel.android.damer;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * Builds and shows the popup list for a dropdown, placed below it or above it.
 */
final class DropdownShower implements Runnable
{
	private DropdownSelector dropdown;

    DropdownShower(DropdownSelector dropdown)
    {
		this.dropdown = dropdown;
    }

    @Override
    public final void run()
    {
		DropdownSelector dropdown = this.dropdown;
		DropdownAdapter dropdownAdapter;
		int i;
		ColorDrawable drawable;
		float f;
		int j;
		int k;
		int l;
		int i1;
		float f1;
		// An empty item list opens no popup at all.
		if (dropdown.items.isEmpty())
		{
			return;
		}
		// Any open popup is closed first, so at most one is ever shown.
		dropdown.dismiss();
		((DialogActivity)dropdown.anchorView.getContext()).hideKeyboard();
	
		// move focus to the activity's content view
		View m = ((DialogActivity)dropdown.anchorView.getContext()).contentView;
		if(m != null)
		{
			m.setFocusableInTouchMode(true);  
	
			m.setFocusable(true);  
	
			m.requestFocus();  
		}
	
		dropdown.popup = new PopupWindow(dropdown.anchorView);
		ItemListAdapter itemListAdapter = (ItemListAdapter) new DropdownAdapter(dropdown, dropdown.anchorView);
		dropdownAdapter = (DropdownAdapter)itemListAdapter;
		dropdownAdapter.items.addAll(dropdown.items);
		dropdownAdapter.notifyDataSetChanged();
		dropdown.popupAdapter = dropdownAdapter;
		f1  = dropdown.anchorView.scale;
		// Board units are multiplied by the anchor's scale to get pixels.
		i = (int)((float)dropdown.maxWidth * f1);
	
		ListView listView = Drawables.createListView(dropdown.anchorView.getContext(), dropdown.popupAdapter);
	
		drawable = new ColorDrawable(-1288945);
	
		drawable.setAlpha(127);
		listView.setDivider(
				new InsetDrawable(
				drawable,
				(int)((float)18 * f1),
				0,
				(int)((float)18 * f1),
				0));
	
		listView.setDividerHeight((int)(f1 + 0.5));
		// Exact width with a huge at-most height, so the list reports its natural full height.
		listView.measure(
				android.view.View.MeasureSpec.makeMeasureSpec(i, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(999999, android.view.View.MeasureSpec.AT_MOST));
	
		// open below the dropdown, or above it when it sits in the lower half and the list doesn't fit below
		l = listView.getMeasuredHeight();
		// Positions are in board units on an 800-high board, with a 6-unit gap. For example,
		// top 500 and height 59 give a top at 565 and 229 units of room below.
		j = ((Sprite) (dropdown)).top + dropdown.height + 6;
		k = 800 - j - 6;
		f = 400;
		i1 = ((Sprite) (dropdown)).top + dropdown.height / 2;
	
		if (i1 > f && l > k)
		{
			// From here f is a flag: 0 opens above, 1 opens below. It is then overwritten with the
			// y position in pixels.
			f = 0;
			j = ((Sprite) (dropdown)).top - 6;
			k = j - 6;

		} else
		{
			f = 1;
		}
	
		listView.setOnItemClickListener(new DropdownItemClickListener(dropdown));
		// The popup height is the room available in pixels, capped at the list's measured height.
		k = MathUtil.min((int)((float)k * f1), l);
		if (f != 0)
		{
			f = (float)((float)j * f1);
	
		} else
		{
			// When opening above, the bottom edge sits at j, so the top is j scaled minus the
			// popup height.
			f = (float)((float)(j * f1) - k);
		}
	
		AlphaImageDrawable alphaImageDrawable = new AlphaImageDrawable(dropdown.overlay, false);
		alphaImageDrawable.scale = f1;
		ImageView imageView = new ImageView(dropdown.anchorView.getContext());
		imageView.setImageDrawable(alphaImageDrawable);
		RelativeLayout relativeLayout = new RelativeLayout(dropdown.anchorView.getContext());
		relativeLayout.addView(listView);
		relativeLayout.addView(imageView, -1, -1);
		dropdown.popup.setContentView(relativeLayout);
		dropdown.popup.setBackgroundDrawable(new ColorDrawable(-12376298));
		dropdown.popup.setWidth(i);
		dropdown.popup.setHeight(k);
		dropdown.popup.setFocusable(true);
		dropdown.popup.setOnDismissListener(new DropdownDismissListener(dropdown, listView));
	
		// k is reused here as the index of the selected item, which the list scrolls to.
		k = dropdown.indexOfItem(dropdown.selectedItem);
	
		if (k >= 0)
		{
			listView.setSelection(k);
		}
	
		dropdown.popup.showAtLocation(
				dropdown.anchorView,
				Gravity.NO_GRAVITY,
				(int)((float)dropdown.anchorView.offsetX + ((Sprite) (dropdown)).left * f1),
				(int)(f + (float)dropdown.anchorView.offsetY));
    }
}
