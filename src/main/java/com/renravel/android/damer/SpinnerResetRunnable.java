/*
 * Refreshes the statistics list and then moves its selection back to the first row; the refresh
 * comes first so the selection applies to the new contents.
 */
package com.renravel.android.damer;

final class SpinnerResetRunnable implements Runnable {

	private StatisticsScreen owner;

	SpinnerResetRunnable(StatisticsScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.refreshList();
		owner.listView.setSelection(0);
	}
}
