/*
 * Runs on the dispatcher when a server reply arrives. It applies GameUtils.xorBytes to the bytes
 * as sendRequest does, clears the pending request, decodes the message and calls the matching
 * GameCallback method. AckResponse maps to onOk, the StatusResponse codes map to onPlayerExists,
 * onTechnicalError or onRegistered, and MoveResponse maps to onResponse; a decode failure goes to
 * notifyError.
 */
package com.renravel.android.damer;

import java.io.IOException;

final class ResponseHandler implements Runnable {

	private OfflineRequestThread thread;
	private byte[] responseData;

	ResponseHandler(OfflineRequestThread thread, byte[] responseData) {
		this.thread = thread;
		this.responseData = responseData;
	}

	@Override
	public final void run() {
		GameUtils.xorBytes(responseData);

		GameSender sender = thread.sender;
		Message request = sender.pendingRequest;
		// Cleared before decoding, so a new request can be sent even when this reply fails to
		// decode or reaches MathUtil.fail.
		sender.pendingRequest = null;
		Message response = null;
		try {
			response = MessageCodec.decode(responseData);
		} catch (IOException ex) {
			sender.notifyError(ex);
			return;
		}

		if (response instanceof AckResponse) {
			if (sender.listener != null) {
				sender.listener.onOk();
			}
			return;
		}
		if (response instanceof StatusResponse) {
			StatusResponse status = (StatusResponse) response;
			switch (status.code) {
				case PLAYER_EXISTS:
					if (sender.listener != null) {
						sender.listener.onPlayerExists();
					}
					break;
				case TECHNICAL_ERROR:
					if (sender.listener != null) {
						sender.listener.onTechnicalError();
					}
					break;
				case SUCCESS:
					// SUCCESS assumes the pending request was a PlayerRegistration; its name and
					// the returned id become the sender's player.
					sender.setPlayer(((PlayerRegistration)request).name, status.id);
					if (sender.listener != null) {
						sender.listener.onRegistered();
					}
					break;
				default:
					MathUtil.fail();
					break;
			}
			return;
		}
		if (response instanceof MoveResponse) {
			if (sender.listener != null) {
				sender.listener.onResponse((MoveRequest)request, (MoveResponse)response);
			}
			return;
		}
		MathUtil.fail();
	}
}
