/*
 * Maps a clicked row back to its dropdown item through the popup adapter, selects it and then
 * closes the popup.
 */
package com.renravel.android.damer;

import android.view.View;
import android.widget.AdapterView;

final class DropdownItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	private DropdownSelector dropdown;

    DropdownItemClickListener(DropdownSelector dropdown)
    {
    	this.dropdown = dropdown;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
		// The item must be read before dismiss, because the dismiss listener sets popupAdapter to
		// null.
		DropdownItem dropdownItem = (DropdownItem)dropdown.popupAdapter.getItem(position);
	
		// A null item is ignored and the popup stays open.
		if (dropdownItem != null)
		{
		    dropdown.setSelectedItem(dropdownItem);
		    dropdown.dismiss();
		}
    }
}
