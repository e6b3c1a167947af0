package com.renravel.android.damer;

/**
 * Does nothing. BoardView2 compares actions against its EMPTY_ACTION instance by identity.
 */
final class EmptyAction implements ScreenListener {
    @Override
    public final void onScreen(DialogActivity context) {

    }
}
