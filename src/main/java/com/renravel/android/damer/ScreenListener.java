package com.renravel.android.damer;

/**
 * Single-method callback that is handed a DialogActivity when notified.
 */
public interface ScreenListener
{
    void onScreen(DialogActivity activity);
}
