/*
 * Copies the completed game to the system clipboard as PDN text, built by
 * InfoScreen.createGameRecord and PdnWriter, and then shows a toast. If the record cannot be
 * built, it shows a fatal error instead.
 */
package com.renravel.android.damer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.Collections;

final class CopyGameAction implements Runnable {

	private InfoScreen screen;

	CopyGameAction(InfoScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		DialogActivity activity = (DialogActivity)screen.getContext();
		GameController glue = (GameController)activity.state;

		PdnGame game = screen.createGameRecord(glue.completedGame);
		// createGameRecord returns null only when the stored move tree fails to decode.
		if (game == null) {
			glue.showFatalError("Cannot copy game");
		} else {
			ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText(
					glue.getText(3070, new Object[0]),
					PdnWriter.write(Collections.singletonList(game), false)));
			glue.getScreenActivity().showToast(
					glue.getText(3071, new Object[0]));
		}
	}
}
