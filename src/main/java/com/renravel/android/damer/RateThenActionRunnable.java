/*
 * Shows the RATE popup through the InfoScreen's controller, then runs the stored ScreenListener
 * with the screen's DialogActivity; the action must be non-null.
 */
package com.renravel.android.damer;

public final class RateThenActionRunnable implements Runnable {

    private InfoScreen view;
    private ScreenListener action;

    public RateThenActionRunnable(InfoScreen view, ScreenListener action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public final void run() {
        view.getController().showPopup(PopupType.RATE);
        action.onScreen((DialogActivity) view.getContext());
    }

}
