package com.renravel.android.damer;

/** Runnable command that opens the store URL from the view's activity. */
public final class OpenStoreRunnable implements Runnable {

  /** View that is using the action. */
  private InfoScreen view;
  
  public OpenStoreRunnable(InfoScreen view) {
    this.view = view;
  }

  @Override
  public final void run() {
    DialogActivity activity = (DialogActivity) view.getContext();
    activity.openUrl(AdSettings.getStoreUrl());
  }
  
}
