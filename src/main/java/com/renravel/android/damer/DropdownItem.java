package com.renravel.android.damer;

import android.graphics.Color;

/**
 * Dropdown entry: a value matched by selectByValue, a label, and a text colour.
 */
public class DropdownItem extends NamedValue
{
    public int color;

    // text color of the item
    {
		color = Color.WHITE;
    }

    public DropdownItem(Object value, String label)
    {
		super(value, label);
    }

    // icon shown next to the label; none by default
    protected Image getIcon()
    {
		return null;
    }
}
