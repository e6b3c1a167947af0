/*
 * When the popup closes, item clicks are detached and the selector's popup and adapter are
 * cleared, so the selector redraws in its closed state.
 */
package com.renravel.android.damer;

import android.widget.ListView;
import android.widget.PopupWindow;

final class DropdownDismissListener implements PopupWindow.OnDismissListener
{
	
	private DropdownSelector dropdown;
	private ListView list;

    DropdownDismissListener(DropdownSelector dropdownSelector, ListView listview)
    {
		this.dropdown = dropdownSelector;
		this.list = listview;
    }

    @Override
    public final void onDismiss()
    {
		list.setOnItemClickListener(null);
		// A null popup makes draw use the dim alpha of 80 unless the selector is pressed, and
		// invalidate triggers that redraw.
		dropdown.popup = null;
		dropdown.popupAdapter = null;
		dropdown.anchorView.invalidate();
    }
}
