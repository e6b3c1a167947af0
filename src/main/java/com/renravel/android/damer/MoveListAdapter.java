/*
 * Feeds the statistics list: position 0 is a text summary of wins, losses and draws over the
 * owner's selected records, and every other position is a GameResultRow bound to one record. Two
 * view types keep recycled rows matching the cast each branch makes, and only result rows are
 * enabled.
 */
package com.renravel.android.damer;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.List;

final class MoveListAdapter extends ItemListAdapter {

	private StatisticsScreen owner;

	MoveListAdapter(StatisticsScreen owner, MenuScreen parent) {
		super(parent);
		this.owner = owner;
	}

	@Override
	protected final View getView(int index, View row) {
		if (row == null) {
			// Rows are created by position kind, and getItemViewType keeps a recycled row to the
			// same kind as the index it is reused for.
			row = (index == 0) ? Drawables.createTextView(parent.getContext()) : new GameResultRow(parent);
		}
		GameController controller = ((GameController)((DialogActivity) owner.getContext()).state);
		float s = parent.scale;
		List<GameRecord> gameRecords = owner.getSelectedList();
		if (index == 0) {
			StringBuilder statsText = new StringBuilder();
			if (gameRecords != null) {
				int wins = 0;
				int losses = 0;
				int draws = 0;

				for (GameRecord gameRecord : gameRecords) {
					if (gameRecord.outcome.result == Result.DRAW) {
						draws++;
					} else if (gameRecord.isWonByPlayer()) {
						wins++;
					} else {
						losses++;
					}
				}
				// A null list leaves the summary empty.
				statsText.append(controller.getText(2704, wins));
				statsText.append('\n').append(controller.getText(2705, losses));
				statsText.append('\n').append(controller.getText(2706, draws));
			}
			TextView label = (TextView) row;
			int padding = (int) (8.0f * s);
			label.setPadding(padding, 0, padding, (int) (12.0f * s));
			label.setText(statsText.toString());
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, s * 26);
			label.setLineSpacing(8.0f * s, 1.0f);
		} else {
			GameResultRow gameResultRow = (GameResultRow) row;
			GameRecord gameRecord = (GameRecord) getItem(index);
			// Odd positions get a dark background and even ones stay transparent, striping the
			// results.
			gameResultRow.setBackgroundColor((index % 2 == 0) ? Color.TRANSPARENT : 0xFF432716);
			// The row reads playingWhite and record in onDraw, so both are set here before it
			// draws.
			gameResultRow.playingWhite = GameStates.isStandardVariant(gameRecord.variant);
			gameResultRow.record = gameRecord;
		}
		return row;
	}

	@Override
	public final int getItemViewType(int index) {
		return index == 0 ? 0 : 1;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final boolean isEnabled(int index) {
		return getItemViewType(index) == 1;
	}
	
}
