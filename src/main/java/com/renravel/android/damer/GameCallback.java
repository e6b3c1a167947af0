/*
 * Listener that ResponseHandler and GameSender call for each kind of server reply and for request
 * errors.
 */
package com.renravel.android.damer;

public interface GameCallback {

	void onOk();
	void onResponse(MoveRequest request, MoveResponse response);
	void onError(Exception ex);

	void onTechnicalError();
	void onPlayerExists();
	void onRegistered();
}
