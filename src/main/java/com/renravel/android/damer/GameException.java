/*
 * Checked exception that carries only a message string.
 */
package com.renravel.android.damer;

public final class GameException extends Exception {

	public GameException(String message) {
		super(message);
	}
}
