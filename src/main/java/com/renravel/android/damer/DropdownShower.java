package com.renravel.android.damer;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
		DropdownAdapter dropdownAdapter;
		int popupWidth;
		ColorDrawable drawable;
		float y;
		int edgeY;
		int room;
		int listHeight;
		int centerY;
		float scale;
		// An empty item list opens no popup at all.
		if (dropdown.items.isEmpty())
		{
			return;
		}
		// Any open popup is closed first, so at most one is ever shown.
		dropdown.dismiss();
		((DialogActivity)dropdown.anchorView.getContext()).hideKeyboard();
	
		// move focus to the activity's content view
		View contentView = ((DialogActivity)dropdown.anchorView.getContext()).contentView;
		if(contentView != null)
		{
			contentView.setFocusableInTouchMode(true);  
	
			contentView.setFocusable(true);  
	
			contentView.requestFocus();  
		}
	
		dropdown.popup = new PopupWindow(dropdown.anchorView);
		dropdownAdapter = new DropdownAdapter(dropdown, dropdown.anchorView);
		dropdownAdapter.items.addAll(dropdown.items);
		dropdownAdapter.notifyDataSetChanged();
		dropdown.popupAdapter = dropdownAdapter;
		scale = dropdown.anchorView.scale;
		// Board units are multiplied by the anchor's scale to get pixels.
		popupWidth = (int)(dropdown.maxWidth * scale);
	
		ListView listView = Drawables.createListView(dropdown.anchorView.getContext(), dropdown.popupAdapter);
	
		drawable = new ColorDrawable(-1288945);
	
		drawable.setAlpha(127);
		listView.setDivider(
				new InsetDrawable(
				drawable,
				(int)(18 * scale),
				0,
				(int)(18 * scale),
				0));
	
		listView.setDividerHeight((int)(scale + 0.5));
		// Exact width with a huge at-most height, so the list reports its natural full height.
		listView.measure(
				android.view.View.MeasureSpec.makeMeasureSpec(popupWidth, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(999999, android.view.View.MeasureSpec.AT_MOST));
	
		// open below the dropdown, or above it when it sits in the lower half and the list doesn't fit below
		listHeight = listView.getMeasuredHeight();
		// Positions are in board units on an 800-high board, with a 6-unit gap. For example,
		// top 500 and height 59 give a top at 565 and 229 units of room below.
		edgeY = dropdown.top + dropdown.height + 6;
		room = 800 - edgeY - 6;
		y = 400;
		centerY = dropdown.top + dropdown.height / 2;
	
		if (centerY > y && listHeight > room)
		{
			// From here y is a flag: 0 opens above, 1 opens below. It is then overwritten with the
			// y position in pixels.
			y = 0;
			edgeY = dropdown.top - 6;
			room = edgeY - 6;

		} else
		{
			y = 1;
		}
	
		listView.setOnItemClickListener(new DropdownItemClickListener(dropdown));
		// The popup height is the room available in pixels, capped at the list's measured height.
		room = MathUtil.min((int)(room * scale), listHeight);
		if (y != 0)
		{
			y = edgeY * scale;
	
		} else
		{
			// When opening above, the bottom edge sits at edgeY, so the top is edgeY scaled minus the
			// popup height.
			y = edgeY * scale - room;
		}
	
		AlphaImageDrawable alphaImageDrawable = new AlphaImageDrawable(dropdown.overlay, false);
		alphaImageDrawable.scale = scale;
		ImageView imageView = new ImageView(dropdown.anchorView.getContext());
		imageView.setImageDrawable(alphaImageDrawable);
		RelativeLayout relativeLayout = new RelativeLayout(dropdown.anchorView.getContext());
		relativeLayout.addView(listView);
		relativeLayout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dropdown.popup.setContentView(relativeLayout);
		dropdown.popup.setBackgroundDrawable(new ColorDrawable(-12376298));
		dropdown.popup.setWidth(popupWidth);
		dropdown.popup.setHeight(room);
		dropdown.popup.setFocusable(true);
		dropdown.popup.setOnDismissListener(new DropdownDismissListener(dropdown, listView));
	
		// room is reused here as the index of the selected item, which the list scrolls to.
		room = dropdown.indexOfItem(dropdown.selectedItem);
	
		if (room >= 0)
		{
			listView.setSelection(room);
		}
	
		dropdown.popup.showAtLocation(
				dropdown.anchorView,
				Gravity.NO_GRAVITY,
				(int)(dropdown.anchorView.offsetX + dropdown.left * scale),
				(int)(y + dropdown.anchorView.offsetY));
    }
}
