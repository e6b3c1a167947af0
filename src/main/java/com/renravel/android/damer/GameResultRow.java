/*
 * Draws one finished-game row: the date right-aligned in grey on top, then two names with the
 * score centred between them in a colour for win, loss or draw. The names come from the
 * GameController text table, and which one goes left depends on playingWhite and the record's
 * player colour. MoveListAdapter sets both fields before the row draws, and text sizes follow the
 * owner's scale factor.
 */
package com.renravel.android.damer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Date;

final class GameResultRow extends TextLabelView {

	boolean playingWhite;

	GameRecord record;

	GameResultRow(MenuScreen owner) {
		super(owner, 2, 8, 12, 0);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// The controller is read through the owning activity's state, so the view must live in a
		// DialogActivity whose state is a GameController.
		GameController controller = ((GameController)((DialogActivity) owner.getContext()).state);
		updateTextSize();
		float s = owner.scale;
		float padding = this.padding * s;
		float margin = this.margin * s;
		float lineGap = this.lineGap * s;
		// The canvas is shifted by padding and margin here and shifted back at the end, so later
		// drawing on the same canvas is not offset.
		canvas.translate(padding, margin);
		int innerWidth = (int)(getWidth() - 2.0f * padding);
		int timeHeight = (int)TextLayouts.getFontHeight(paints[0]);
		paints[0].setTextAlign(Paint.Align.RIGHT);
		paints[0].setColor(Color.GRAY);
		String date = Drawables.formatDate(DateFormatType.DATE_TIME_NO_SECS, new Date(record.timestamp));
		TextLayouts.drawText(date, innerWidth, 0, innerWidth, timeHeight, 0, paints[0], canvas);
		int y = (int)(timeHeight + lineGap);
		int lineHeight = (int)TextLayouts.getFontHeight(paints[1]);
		String nameSelf = controller.getText(230);
		String nameOpp = controller.getText(231);
		// whether the own name goes on the left side
		boolean firstMe = (playingWhite && record.playerColor == GameMode.PLAYER_WHITE)
				|| (!playingWhite && record.playerColor == GameMode.PLAYER_BLACK);
		// determine the text color and draw as numbers formatted scores
		String text;
		int paintColor;
		if (record.outcome.result == Result.DRAW) {
			text = "\u00BD - \u00BD";
			paintColor = Color.WHITE;
		} else if ((playingWhite && (record.outcome.result == Result.WHITE_WINS))
				|| (!playingWhite && (record.outcome.result == Result.BLACK_WINS))) {
			paintColor = firstMe ? Color.GREEN : Color.RED;
			text = "1 - 0";
		} else {
			text = "0 - 1";
			paintColor = firstMe ? Color.RED : Color.GREEN;
		}
		float textWidth = paints[1].measureText(text);
		// The two name blocks share the width left beside the score; e.g. innerWidth 600, padding
		// 16 and score width 88 give blocks of 248 pixels centred at 124 and 476.
		float blankWidth = innerWidth - padding - textWidth;
		int blockWidth = (int)(blankWidth / 2);
		paints[1].setTextAlign(Paint.Align.CENTER);
		paints[1].setColor(Color.WHITE);
		TextLayouts.drawText(firstMe ? nameSelf : nameOpp, blockWidth / 2, y, blockWidth, lineHeight, (int)padding, paints[1], canvas);
		TextLayouts.drawText(firstMe ? nameOpp : nameSelf, innerWidth - blockWidth / 2, y, blockWidth, lineHeight, (int)padding, paints[1], canvas);
		paints[1].setColor(paintColor);
		TextLayouts.drawText(text, innerWidth / 2, y, innerWidth, lineHeight, 0, paints[1], canvas);
		canvas.translate(-padding, -margin);
	}

	@Override
	protected final void updateTextSize() {
		float s = owner.scale;
		// Date text is 20 and names and score are 26, both times the owner's scale.
		paints[0].setTextSize(20.0f * s);
		paints[1].setTextSize(26.0f * s);
	}
}
