package com.renravel.android.damer;

/**
 * Called through runOnUiThread while the crash sender thread blocks for the result.
 */
public interface UiStateProvider {
	/**
	 * @return text describing current state of UI.
	 */
	String captureUiState();
}
