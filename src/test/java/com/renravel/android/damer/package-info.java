/**
 * Robolectric's legacy graphics cannot draw a bitmap that reaches past the canvas (the board does),
 * so every test of this package renders with the native graphics.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.renravel.android.damer;

import org.robolectric.annotation.GraphicsMode;
