/*
 * Shows the rate popup through the activity's state and then opens the store address from
 * AdSettings; the view must belong to a DialogActivity.
 */
package com.renravel.android.damer;

public final class RateClickRunnable implements Runnable {

	private InfoScreen view;

	public RateClickRunnable(InfoScreen view) {
		this.view = view;
	}

	@Override
	public final void run() {
		((DialogActivity) view.getContext()).state.showPopup(PopupType.RATE);
		((DialogActivity) view.getContext()).openUrl(AdSettings.getStoreUrl());
	}
}
