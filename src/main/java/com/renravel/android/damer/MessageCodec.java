package com.renravel.android.damer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Wire format of the game server, little-endian: a type byte, then the fields. Requests: 1
 * PlayerRegistration (name), 2 MoveRequest (playerName, int playerId, gameType, difficulty, int
 * games, wins, draws, rating). Replies: 3 AckResponse, 4 StatusResponse (code, int id), 5
 * MoveResponse (short count, optional short selectedPosition, short n, n times string player and
 * optional short rating).
 */
final class MessageCodec {

	private MessageCodec() {
	}

	static byte[] encode(Message message) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (message instanceof PlayerRegistration) {
				Drawables.writeByte(out, 1);
				Drawables.writeString(out, ((PlayerRegistration) message).name);
			} else {
				MoveRequest request = (MoveRequest) message;
				Drawables.writeByte(out, 2);
				Drawables.writeString(out, request.playerName);
				Drawables.writeInt(out, request.playerId);
				Drawables.writeEnum(out, request.gameType);
				Drawables.writeEnum(out, request.difficulty);
				Drawables.writeInt(out, request.games);
				Drawables.writeInt(out, request.wins);
				Drawables.writeInt(out, request.draws);
				Drawables.writeInt(out, request.rating);
			}
		} catch (IOException e) {
			// A ByteArrayOutputStream does not fail.
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	/** An empty body, an unknown type, a null code, a null player or bytes left over fail. */
	static Message decode(byte[] data) throws IOException {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		Message message = null;
		switch (Drawables.readUnsignedByte(in)) {
		case 3:
			message = new AckResponse();
			break;
		case 4:
			StatusResponse status = new StatusResponse();
			status.code = (StatusResponse.Code) Drawables.readEnum(in, StatusResponse.Code.values());
			if (status.code == null)
				Drawables.throwInvalidMessage();
			status.id = (int) Drawables.readLong(in, 4);
			message = status;
			break;
		case 5:
			MoveResponse page = new MoveResponse();
			page.count = Drawables.readShort(in);
			page.selectedPosition = Drawables.readOptionalShort(in);
			for (int n = Drawables.readShort(in); n > 0; --n) {
				String player = Drawables.readString(in);
				if (player == null)
					Drawables.throwInvalidMessage();
				page.entries.add(new RankEntry(player, Drawables.readOptionalShort(in)));
			}
			message = page;
			break;
		default:
			Drawables.throwInvalidMessage();
		}
		if (in.read() >= 0)
			Drawables.throwInvalidMessage();
		return message;
	}
}
