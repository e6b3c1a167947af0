/*
 * Rows are built by subclasses through the two-argument getView, while count, item lookup and ids
 * all read the shared items list directly.
 */
package com.renravel.android.damer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** List adapter over a plain list of items, building its rows for a menu screen. */
public abstract class ItemListAdapter extends BaseAdapter {

	final MenuScreen parent;
	final List items = new ArrayList();

	ItemListAdapter(MenuScreen parent) {
		this.parent = parent;
	}

	protected abstract View getView(int position, View convertView);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when earlier items are added or
		// removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup group) {
		// The parent group is dropped here, so subclasses cannot use it when building a row.
		return getView(position, convertView);
	}
}
