/*
 * Static initializer that pairs server error message strings with ServerError values through
 * GameUtils.mapOf and lists packet classes in eight groups. The open-game and join-game packets
 * share one group.
 */
package com.renravel.android.damer;

public final class ErrorMessageTable {
	static {
		Class[][] packetClasses = new Class[][]{
				{ConnectPacket.class},
				{LoginPacket.class},
				{RegisterPacket.class},
				{LogoutPacket.class},
				{GameListPacket.class},
				{OpenGamePacket.class, JoinGamePacket.class},
				{MovePacket.class},
				{ChatPacket.class}
		};
		GameUtils.mapOf(
				String.class, ServerError.class,
				"Incompatible brasaren version", ServerError.INCOMPATIBLE_VERSION,
				"Brasaren: technical error", ServerError.TECHNICAL_ERROR,
				"Brasaren: doubled login", ServerError.DOUBLED_LOGIN,
				"Brasaren: invalid login or password", ServerError.INVALID_LOGIN_PASSWORD,
				"Brasaren: player exists", ServerError.PLAYER_EXISTS,
				"Brasaren: device is blocked", ServerError.DEVICE_BLOCKED,
				"Brasaren: account is blocked", ServerError.ACCOUNT_BLOCKED
		);
	}
}
