/*
 * Adapts a ScreenListener to Runnable: run passes the InfoScreen's context, cast to
 * DialogActivity, to the stored listener.
 */
package com.renravel.android.damer;

public final class ViewActionRunnable implements Runnable {

    private InfoScreen view;
    private ScreenListener action;

    public ViewActionRunnable(InfoScreen view, ScreenListener action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public final void run() {
        action.onScreen((DialogActivity) view.getContext());
    }
}
