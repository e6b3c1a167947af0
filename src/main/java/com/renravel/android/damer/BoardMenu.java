/*
 * Board screen whose three menu slots and player labels depend on the game mode held by
 * GameController. In RATING mode the slots offer a draw and start a rating game; otherwise they
 * undo, redo and leave the board. createGameSetup builds the PieceSlot array, and onSlotSelected
 * maps the same slot indexes back to actions, so the two must stay in step. A board update
 * triggers a full redraw, then clears or starts an animation as the update requires.
 */
package com.renravel.android.damer;

final class BoardMenu extends BoardView implements BoardUpdateListener {

	BoardMenu(DialogActivity activity) {
		super(activity);
	}

	/**
	 * Slots 0 to 2 match the menuItems order built in createGameSetup; other slots return false.
	 */
	@Override
	protected final boolean onSlotSelected(int slot) {
		GameController glue = (GameController)getGame();
		if (glue.gameMode == GameKind.RATING) {
			switch (slot) {
				case 0:
					glue.offerDraw();
					return true;
				case 1:
					MathUtil.fail();
					return true;
				case 2:
					glue.startRatingGame();
					return true;
			}
			return false;
		}

		switch (slot) {
			case 0:
				glue.undoMove();
				return true;
			case 1:
				glue.redoMove();
				return true;
			case 2:
				// Leaving goes to the completed game's info screen when a finished game is being
				// reviewed; otherwise it goes to STATISTICS if that screen's data exists, else to
				// MAIN_MENU.
				glue.showView((glue.gameMode == GameKind.COMPLETED_GAME)
						? Screen.COMPLETED_OFFLINE_GAME_INFO
						: ((glue.getScreen(Screen.STATISTICS) == null)
								? Screen.MAIN_MENU
								: Screen.STATISTICS));
				return true;
		}
		return false;
	}

	@Override
	protected final GameSetup createGameSetup() {
		GameController glue = (GameController)getGame();
		GameBuilder builder = glue.board;

		// The last PlayerInfo argument (70 or 71) follows showColor, which is the completed game's
		// color when reviewing one, while the name text (230 or 231) follows glue.playerColor in
		// every mode; for example, PLAYER_BLACK gives white text 231 and black text 230.
		GameMode showColor = (glue.gameMode == GameKind.COMPLETED_GAME)
				? glue.completedGame.playerColor
				: glue.playerColor;
		PlayerInfo whitePlayer = new PlayerInfo(
				glue.getText((glue.playerColor == GameMode.PLAYER_BLACK)
						? 231
						: 230, new Object[0]),
				null,
				(showColor == GameMode.PLAYER_BLACK) ? 71 : 70);
		PlayerInfo blackPlayer = new PlayerInfo(
				glue.getText((glue.playerColor == GameMode.PLAYER_WHITE)
						? 231
						: 230, new Object[0]),
				null,
				(showColor == GameMode.PLAYER_WHITE) ? 71 : 70);

		PieceSlot[] menuItems = null;
		if (glue.gameMode == GameKind.RATING) {
			final DrawOfferState drawOffer = glue.drawOffer;
			menuItems = new PieceSlot[3];
			// The draw slot shows text 1236 once the opponent has offered a draw and 1235
			// otherwise, and its flag is false while the player's own offer stands.
			menuItems[0] = new PieceSlot(
					(drawOffer == DrawOfferState.OPPONENT_OFFERED) ? 1236 : 1235,
					drawOffer != DrawOfferState.PLAYER_OFFERED);
			// Left empty; onSlotSelected treats slot 1 as unreachable in this mode.
			menuItems[1] = null;
			menuItems[2] = new PieceSlot(1245, true);
		} else {
			menuItems = new PieceSlot[3];
			menuItems[0] = new PieceSlot(1228, builder.canUndo());
			menuItems[1] = new PieceSlot(1243, builder.canRedo());
			menuItems[2] = new PieceSlot(1245, true);
		}

		return new GameSetup(
				glue.playerColor == GameMode.PLAYER_BLACK,
				glue.moveState == TurnState.MAN && builder.getRules().isEnabled(),
				builder.isWhiteToMove(),
				true,
				whitePlayer,
				blackPlayer,
				null,
				menuItems);
	}

	@Override
	public final void onBoardUpdate(ViewUpdate boardUpdate) {
		MoveRecord move = boardUpdate.move;
		// A full redraw happens for a stopped animation, a board change or any move, and it runs
		// before clearAnimationView and animateMove handle the same update.
		if (boardUpdate.has(UpdateType.STOP_ANIMATION, UpdateType.BOARD_CHANGED) || (move != null)) {
			drawBoard(RedrawMode.FULL);
		}
		if (boardUpdate.has(UpdateType.STOP_ANIMATION)) {
			clearAnimationView();
		}
		if (move != null) {
			animateMove(move);
		}
	}
}
