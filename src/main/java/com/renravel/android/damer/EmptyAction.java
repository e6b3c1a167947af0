package com.renravel.android.damer;

/**
 * Does nothing. MenuScreen compares actions against its EMPTY_ACTION instance by identity.
 */
final class EmptyAction implements ScreenListener {
    @Override
    public final void onScreen(DialogActivity context) {

    }
}
