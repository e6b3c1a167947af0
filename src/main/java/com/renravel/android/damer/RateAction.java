/*
 * Shows the RATE popup through the host screen's controller, then opens the store URL from
 * AdSettings.
 */
package com.renravel.android.damer;

public final class RateAction implements Runnable {

    private InfoScreen host;
    
    public RateAction(InfoScreen host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.getController().showPopup(PopupType.RATE);
        ((DialogActivity) host.getContext()).openUrl(AdSettings.getStoreUrl());
    }

}
