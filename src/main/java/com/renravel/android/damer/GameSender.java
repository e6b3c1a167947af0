/*
 * Sends one request at a time to the game server and routes the outcome to a GameCallback.
 * sendRequest records the request as pending, encodes it with MessageCodec, applies
 * GameUtils.xorBytes and the dispatcher's encoding, and hands the text to an OfflineRequestThread.
 * ResponseHandler or ErrorHandler, posted through the dispatcher, later clear pendingRequest. The
 * player name and id are filled in by setPlayer after a successful registration.
 */
package com.renravel.android.damer;

public final class GameSender {

	public String playerName;
	public Integer playerId;
	public GameCallback listener;

	final Dispatcher dispatcher;
	Message pendingRequest;

	public GameSender(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public final void setPlayer(String name, Integer userId) {
		this.playerName = name;
		this.playerId = userId;
	}

	public final void requestLeaderboard(
			GameType gameType,
			Difficulty difficulty,
			int games,
			int wins,
			int draws,
			int rating) {
		// A leaderboard request needs a registered player, meaning a non-null playerId.
		MathUtil.checkTrue(!hasPendingRequest());
		MathUtil.checkTrue(hasPlayer());
		MoveRequest request = new MoveRequest();
		request.playerName = playerName;
		request.playerId = playerId;
		request.gameType = gameType;
		request.difficulty = difficulty;
		request.games = games;
		request.wins = wins;
		request.draws = draws;
		request.rating = rating;
		sendRequest(request);
	}

	/**
	 * Asynchronously sends client request to game server.
	 */
	public void sendRequest(Message request) {
		MathUtil.checkNotNull(request);
		// A second call before the reply arrives is rejected by this check, because pendingRequest
		// is cleared only by the response or error handler.
		MathUtil.checkTrue(!hasPendingRequest());
		pendingRequest = request;

		byte[] bytes = MessageCodec.encode(request);
		GameUtils.xorBytes(bytes);
		String text = dispatcher.encode(bytes);
		new OfflineRequestThread(this, text).start();
	}

	public final boolean hasPlayer() {
		return playerId != null;
	}

	public final boolean hasPendingRequest() {
		return pendingRequest != null;
	}

	void notifyError(Exception ex) {
		// Without a listener, the error is only logged.
		if (listener == null) {
			Logger.logUnexpected(ex);
		} else {
			listener.onError(ex);
		}
	}
}
