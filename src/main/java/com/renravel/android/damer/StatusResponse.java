package com.renravel.android.damer;

/** Answer to a registration; id is the new player's id and is set only with SUCCESS. */
final class StatusResponse extends Message {
	enum Code { SUCCESS, PLAYER_EXISTS, TECHNICAL_ERROR }

	Code code;
	int id;
}
