/*
 * Static helpers for three jobs: reading and writing finished offline games as size-prefixed byte
 * records, with Elo-style per-difficulty ratings computed from a file of them; little-endian
 * integer, enum and string fields on streams; and Android drawing helpers such as shared paints,
 * nine-patch tiling and list views. It also packs a game's moves into a bit stream, storing each
 * move as its index among the sorted legal moves, and parses a key=value file into
 * BoardProperties. Every integer field passes through readLong/writeLong, which in turn use
 * readFully and longToBytes, so byte order is the same everywhere. The only instance state is the
 * session read by captureUiState.
 */
package com.renravel.android.damer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class Drawables implements UiStateProvider {
	private Session session;

	Drawables(Session session) {
		this.session = session;
	}

	@Override
	public final String captureUiState() {
		// Describes the board as key/value pairs: the variant code under gameType and the position
		// string under position.
		return GameUtils.describe(false, "gameType", LocalizedMessages.getVariantCode(session.board.gameType()), "position",
				session.board.fen());
	}

	/**
	 * Record layout: a 2-byte size counting the bytes after it, then an options byte, four enum
	 * bytes (variant, difficulty, result, reason), an 8-byte timestamp, and size-13 move bytes.
	 * For example, 5 move bytes give size 18 and 20 bytes on disk. Returns null only when the
	 * stream ends cleanly before the size field; a size below 15 is rejected, so at least two move
	 * bytes must follow.
	 */
	public static GameRecord readGame(InputStream in) throws IOException {
		byte[] arr = readFully(in, 2);
		if (arr == null)
			return null;
		int size = bytesToInt(arr);
		if (size < 15)
			throw new IOException("Invalid offline game data");
		int options = readUnsignedByte(in);
		final GameType variant = (GameType) readEnum(in, GameType.values());
		final Difficulty difficulty = (Difficulty) readEnum(in, Difficulty.values());
		final Result result = (Result) readEnum(in, Result.values());
		final GameEndReason reason = (GameEndReason) readEnum(in, GameEndReason.values());
		final long timestamp = readLong(in, 8);
		final byte[] moves = readFully(in, size - 13);
		// A null variant or difficulty means byte 255 was stored. The moves are null only when the
		// stream ended exactly where the move block starts.
		if (variant == null || difficulty == null || !ResultRules.isValidResult(result, reason, null) || moves == null)
			throw new IOException("Invalid offline game data");
		// Bit 0 of the options byte selects the player colour; the other bits are not read.
		final GameMode playerColor = (options & 1) == 0 ? GameMode.PLAYER_BLACK : GameMode.PLAYER_WHITE;
		return new GameRecord(variant, playerColor, difficulty, new GameOutcome(result, reason), timestamp, moves);
	}

	public static void writeGame(OutputStream out, GameRecord game) throws IOException {
		// Mirrors readGame field for field. A moves array longer than 65522 bytes does not fit the
		// 2-byte size and trips the check in longToBytes.
		writeLong(out, 13 + game.moves.length, 2);
		writeLong(out, game.playerColor == GameMode.PLAYER_WHITE ? 1 : 0, 1);
		writeEnum(out, game.variant);
		writeEnum(out, game.difficulty);
		writeEnum(out, game.outcome.result);
		writeEnum(out, game.outcome.reason);
		writeLong(out, game.timestamp, 8);
		out.write(game.moves);
	}

	/**
	 * Reads records back to back until readGame reports a clean end. A missing file gives an empty
	 * list, and one malformed record aborts the whole read; the stream is closed in every case.
	 */
	public static List readGames(File f) throws IOException {
		final List games = new ArrayList();
		if (f.exists()) {
			final InputStream in = new FileInputStream(f);
			try {
				for (;;) {
					final GameRecord game = Drawables.readGame(in);
					if (game == null)
						break;
					games.add(game);
				}
			} finally {
				in.close();
			}
		}
		return games;
	}

	/**
	 * Replays the games in file order, keeping one RatingStats per difficulty. A new entry starts
	 * at the opponent's rating, so its first expected score is 0.5.
	 */
	public static Map computeRatings(File f) throws IOException {
		final Map ratings = new EnumMap(Difficulty.class);
		for (Iterator i = readGames(f).iterator(); i.hasNext();) {
			final GameRecord game = (GameRecord) i.next();
			final Difficulty difficulty = game.difficulty;
			final int ratingValue = GameUtils.ratingValue(difficulty);
			RatingStats stats = (RatingStats) ratings.get(difficulty);
			if (stats == null) {
				stats = new RatingStats();
				stats.rating = ratingValue;
				ratings.put(difficulty, stats);
			}
			stats.games++;
			double score;
			if (game.outcome.result == Result.DRAW) {
				score = 0.5;
				stats.draws++;
			} else if (game.isWonByPlayer()) {
				score = 1.0;
				stats.wins++;
			} else {
				score = 0.0;
				stats.losses++;
			}
			final int oldRating = stats.rating;
			final int count = stats.wins + stats.draws + stats.losses;
			// Elo expected score against the opponent. Example with opponent 1200: a first-game
			// win gives 1200 + 30*(1-0.5) = 1215; a loss next gives E ≈ 0.5216 and 1215 - 15.65 =
			// 1199.35.
			final double expectedScore = 1.0 / (1.0 + Math.pow(10.0, (ratingValue - oldRating) / 400.0));
			// count includes the current game and equals stats.games, so K is 30 through the 30th
			// game, then 10 at or above 2400 and 15 below.
			final double k = count <= 30 ? 30 : oldRating >= 2400 ? 10 : 15;
			// The int cast drops the fraction, turning 1199.35 into 1199; ratings below zero are
			// clamped to 0.
			final int newRating = (int) (oldRating + k * (score - expectedScore));
			stats.rating = newRating >= 0 ? newRating : 0;
		}
		return ratings;
	}

	public static Sprite createLabel(int width, String text, int textSize) {
		// Color -1 is 0xFFFFFFFF, opaque white.
		return createAlignedLabel(width, text, textSize, Paint.Align.LEFT, -1);
	}

	public static Sprite createAlignedLabel(int width, String text, int textSize, Paint.Align align, int color) {
		return new TextElement(width, text, textSize, align, color);
	}

	public static Sprite createImageWidget(int width, int height, Image image) {
		return new DrawableElement(width, height, createDrawable(image, BackgroundScale.FILL));
	}

	public static ClickableElement createButton(Runnable action, Image up, Image down, Image disabled, String text) {
		return new TextButton(action, up, down, disabled, text);
	}

	public static LabeledButton createMenuItem(int width, Runnable action, String text, Image up, Image down,
			Image selectedUp, Image selectedDown, boolean radio) {
		return new LabeledButton(width, action, text, up, down, selectedUp, selectedDown, radio);
	}

	public static ListView createListView(Context ctx, ListAdapter adapter) {
		final ListView lv = new ListView(ctx);
		lv.setAdapter(adapter);
		// A null divider removes the lines between rows; drawing the selector on top puts the
		// pressed highlight over the row content.
		lv.setDivider(null);
		lv.setDrawSelectorOnTop(true);
		return lv;
	}

	/**
	 * Lazily created paints shared by every caller, so a change made by one caller is seen by all;
	 * halfPaint carries alpha 127.
	 */
	public static Paint fullPaint;
	public static Paint halfPaint;

	public static synchronized Paint getFullPaint() {
		if (fullPaint == null) {
			fullPaint = createPaint();
		}
		return fullPaint;
	}

	/**
	 * Both branches create at most once under the class lock; the nested getFullPaint call
	 * reenters the same lock.
	 */
	public static synchronized Paint getPaint(boolean enabled) {
		Paint checkPaint;
		if (enabled) {
			checkPaint = getFullPaint();
		} else {
			if (halfPaint == null) {
				halfPaint = createPaint();
				halfPaint.setAlpha(127);
			}
			checkPaint = halfPaint;
		}
		return checkPaint;
	}

	public static Paint createPaint() {
		final Paint p = new Paint();
		p.setFilterBitmap(true);
		p.setAntiAlias(true);
		return p;
	}

	public static TextPaint createTextPaint(float textSize, boolean enabled) {
		final TextPaint p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		p.setFilterBitmap(true);
		p.setAntiAlias(true);
		p.setTextSize(textSize);
		// setAlpha must come after setColor, because setColor replaces the alpha as well.
		p.setColor(Color.WHITE);
		p.setAlpha(enabled ? 255 : 127);
		return p;
	}

	public static BitmapDrawable createBitmapDrawable(Bitmap bm) {
		final BitmapDrawable d = new BitmapDrawable(bm);
		d.setFilterBitmap(true);
		d.setAntiAlias(true);
		return d;
	}

	public static Drawable createDrawable(Image image, BackgroundScale backgroundScale) {
		return new ScaledImageDrawable(image, backgroundScale);
	}

	public static TextView createTextView(Context context) {
		TextView textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		// COMPLEX_UNIT_PX makes this 32 raw pixels, whatever the screen density.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32.0f);
		return textView;
	}

	/**
	 * The source is a square cut into a 3x3 grid of equal tiles. Corners are drawn at size*scale,
	 * edges are stretched between them, and the centre is drawn only if asked. Example: a 90px
	 * image gives size 30; with scale 2 and bounds (0,0,300,200), the corners are 60x60, the top
	 * edge spans x 60..240 and the left edge spans y 60..140.
	 */
	public static void drawNinePatch(Canvas canvas, Image image, Rect bounds, float scale, int opacity,
			boolean drawCenter) {
		MathUtil.assertEqualInts(image.getWidth(), image.getHeight());
		MathUtil.assertEqualInts(image.getWidth() % 3, 0);
		MathUtil.checkTrue(scale > 0.0f);
		final Paint paint = createPaint();
		paint.setAlpha(opacity);

		final int size = image.getWidth() / 3;
		final int left = bounds.left;
		final int top = bounds.top;
		// Truncated to whole pixels. Bounds narrower than 2*cx or shorter than 2*cy make opposite
		// corners overlap.
		final int cx = (int) (size * scale);
		final int cy = (int) (size * scale);
		final int off1 = bounds.right - cx;
		final int off2 = bounds.bottom - cy;
		final Bitmap bm = image.getBitmap();

		// Tiles go clockwise from the top-left corner, ending with the left edge, then the
		// optional centre.
		drawTile(canvas, bm, paint, 0, 0, left, top, left + cx, top + cy);

		drawTile(canvas, bm, paint, size, 0, left + cx, top, off1, top + cy);

		drawTile(canvas, bm, paint, 2 * size, 0, off1, top, bounds.right, top + cy);

		drawTile(canvas, bm, paint, 2 * size, size, off1, top + cy, bounds.right, off2);

		drawTile(canvas, bm, paint, 2 * size, 2 * size, off1, off2, bounds.right, bounds.bottom);

		drawTile(canvas, bm, paint, size, 2 * size, left + cx, off2, off1, bounds.bottom);

		drawTile(canvas, bm, paint, 0, 2 * size, left, off2, left + cx, bounds.bottom);

		drawTile(canvas, bm, paint, 0, size, left, top + cy, left + cx, off2);

		if (drawCenter) {
			drawTile(canvas, bm, paint, size, size, left + cx, top + cy, off1, off2);
		}
	}

	/**
	 * Turns the fixed theme keys into dropdown items in array order, each labelled through the
	 * session's text table. When isDisabled is set, the black-and-white theme is left out.
	 */
	public static List listSkins(Session session, boolean isDisabled) {
		final List items = new ArrayList();
		final TextTable textTable = session.getTextTable();
		final String[] themeFiles = { ".carton.", ".leather.", ".marble.", ".wood.", ".blackwhite." };
		for (int i = 0; i < themeFiles.length; i++) {
			final String item = themeFiles[i];
			if (isDisabled && item.equals(".blackwhite.")) {
				continue;
			}
			items.add(new DropdownItem(item, LocalizedMessages.localizeOrDefault(textTable, item)));
		}
		return items;
	}

	public static void drawTile(Canvas canvas, Bitmap bitmap, Paint paint, int sx, int sy, int dx1, int dy1, int dx2,
			int dy2) {
		// Copies the size-by-size source tile at (sx, sy), with size taken as a third of the
		// bitmap width, stretched into the destination rectangle; each call allocates both Rects.
		final int size = bitmap.getWidth() / 3;
		canvas.drawBitmap(bitmap, new Rect(sx, sy, sx + size, sy + size), new Rect(dx1, dy1, dx2, dy2), paint);
	}

	public static String formatDate(DateFormatType fmt, Date date) {
		// A new formatter on each call, so no formatter state is shared between callers. Formats
		// flagged UTC are pinned to UTC; the others use the device's default zone.
		final SimpleDateFormat sdf = new SimpleDateFormat(DateFormatType.patternOf(fmt));
		if (DateFormatType.isUtc(fmt)) {
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return sdf.format(date);
	}

	/**
	 * Little-endian: arr[0] is the least significant byte. Looping from the last byte, {0x34,
	 * 0x12} gives 0x1234 = 4660. The 255 mask stops sign extension; a full 8 bytes with the top
	 * bit set gives a negative long.
	 */
	public static long bytesToLong(byte[] arr) {
		MathUtil.checkNotNull(arr);
		MathUtil.checkTrue(arr.length > 0 && arr.length <= 8);
		long val = 0L;
		for (int i = arr.length - 1; i >= 0; --i) {
			val = val << 8 | (long) (255 & arr[i]);
		}
		return val;
	}

	public static int bytesToInt(byte[] arr) {
		MathUtil.checkNotNull(arr);
		MathUtil.checkTrue(arr.length > 0 && arr.length <= 4);
		// For 4 bytes the cast keeps the low 32 bits, so a set top bit yields a negative int.
		return (int) bytesToLong(arr);
	}

	public static byte[] intToBytes(int value) {
		// Masking to unsigned lets negative ints fit: -1 becomes 0xFFFFFFFF and encodes as four
		// 0xFF bytes. Without the mask, the sign-extended bits would remain after four shifts.
		return longToBytes(value & 0xFFFFFFFFL, 4);
	}

	/**
	 * Writes the low byte first; 4660 with length 2 gives {0x34, 0x12}. The value must fit in
	 * length bytes, since the final check demands that nothing is left over. Because of the
	 * unsigned shift, a negative value fits only when length is 8.
	 */
	public static byte[] longToBytes(long value, int length) {
		MathUtil.checkTrue(length > 0 && length <= 8);
		byte[] arr = new byte[length];
		for (int i = 0; i < arr.length; ++i) {
			arr[i] = (byte) (value & 255L);
			value >>>= 8;
		}
		MathUtil.assertEqualLongs(value, 0L);
		return arr;
	}

	public static int readUnsignedByte(InputStream in) throws IOException {
		return (int) readLong(in, 1);
	}

	public static void writeByte(OutputStream out, int value) throws IOException {
		writeLong(out, value, 1);
	}

	/**
	 * Byte 255 decodes as null; any other byte must be an ordinal below values.length. Stored data
	 * depends on enum declaration order, so reordering constants changes what saved bytes mean.
	 */
	public static Enum readEnum(InputStream in, Enum[] values) throws IOException {
		Enum val;
		int index = (int) readLong(in, 1);
		if (index == 255) {
			val = null;
		} else if (index < 0 || index >= values.length) {
			throw new IOException("Invalid format");
		} else {
			val = values[index];
		}
		return val;
	}

	public static void writeEnum(OutputStream out, Enum value) throws IOException {
		// An ordinal of 255 would read back as null, and ordinals of 256 or more fail longToBytes.
		if (value == null) {
			writeLong(out, 255L, 1);
		} else {
			writeLong(out, value.ordinal(), 1);
		}
	}

	public static int readShort(InputStream in) throws IOException {
		// Unsigned, 0..65535.
		return (int) readLong(in, 2);
	}

	public static void writeInt(OutputStream out, int value) throws IOException {
		writeLong(out, 4294967295L & value, 4);
	}

	/**
	 * A 2-byte length followed by UTF-8 bytes; 0xFFFF means null and 0 means an empty string with
	 * no payload. A payload cut off before its first byte raises EOFException here; one cut off
	 * partway raises it inside readFully.
	 */
	public static String readString(InputStream in) throws IOException {
		String str;
		final int size = (int) readLong(in, 2);
		switch (size) {
		case 65535 /* 0xFFFF */:
			str = null;
			break;
		case 0:
			str = "";
			break;
		default:
			final byte[] arr = readFully(in, size);
			if (arr == null) {
				throw new EOFException();
			}
			str = new String(arr, MathUtil.UTF8);
			break;
		}
		return str;
	}

	public static void writeString(OutputStream out, String value) throws IOException {
		if (value == null) {
			writeLong(out, 65535, 2);
		} else {
			final byte[] arr = value.getBytes(MathUtil.UTF8);
			// A string over 65534 UTF-8 bytes is written as the null marker, so it reads back as
			// null and no error is raised.
			if (arr.length > 65534) {
				writeLong(out, 65535, 2);
			} else {
				writeLong(out, arr.length, 2);
				if (arr.length > 0) {
					out.write(arr);
				}
			}
		}
	}

	/**
	 * Fills 1024-byte chunks until end of stream, then joins them. Example: 2500 bytes leave two
	 * full chunks in the list plus 452 bytes in the last one, copied into a 2500-byte result.
	 */
	public static byte[] readAll(InputStream in) throws IOException {
		final List list = new ArrayList();
		byte[] arr = new byte[1024];
		int offset = 0;
		int nread;
		while ((nread = in.read(arr, offset, 1024 - offset)) >= 0) {
			offset += nread;
			if (offset == 1024) {
				list.add(arr);
				arr = new byte[1024];
				offset = 0;
			}
		}
		final byte[] array = new byte[list.size() * 1024 + offset];
		for (int i = 0; i < list.size(); ++i) {
			System.arraycopy(list.get(i), 0, array, i * 1024, 1024);
		}
		System.arraycopy(arr, 0, array, list.size() * 1024, offset);
		return array;
	}

	/**
	 * Three outcomes: exactly size bytes; null when the stream ends before any byte; EOFException
	 * when it ends partway. readGame relies on this to tell a clean end of file from a truncated
	 * record.
	 */
	public static byte[] readFully(InputStream in, int size) throws IOException {
		MathUtil.checkTrue(size > 0);
		byte[] arr = new byte[size];
		int offset = 0;
		int nread;
		while ((nread = in.read(arr, offset, size - offset)) >= 0) {
			offset += nread;
			if (offset == size) {
				break;
			}
		}
		if (offset != size) {
			if (offset != 0) {
				throw new EOFException();
			}
			arr = null;
		}
		return arr;
	}

	/**
	 * Reads to the end, XOR-ing each byte into byte lane pos % 4 of the sum, then XORs in the byte
	 * count. Example: bytes {1, 2} give 0x0201 ^ 2 = 0x0203 = 515.
	 */
	public static int readChecksum(InputStream in) throws IOException {
		int sum = 0;
		int pos = 0;
		int nread;
		while ((nread = in.read()) >= 0) {
			sum ^= nread << 8 * (pos % 4);
			++pos;
		}
		return sum ^ pos;
	}

	public static long readLong(InputStream in, int length) throws IOException {
		MathUtil.checkTrue(length > 0 && length <= 8);
		// Unlike readFully, an end of stream before the first byte also throws here.
		final byte[] arr = readFully(in, length);
		if (arr == null) {
			throw new EOFException();
		}
		return bytesToLong(arr);
	}

	public static void writeLong(OutputStream out, long value, int length) throws IOException {
		MathUtil.checkTrue(length > 0 && length <= 8);
		out.write(longToBytes(value, length));
	}

	/**
	 * Copies until read returns a count of zero or less; neither stream is flushed or closed here.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		MathUtil.checkNotNull(in);
		MathUtil.checkNotNull(out);
		final byte[] arr = new byte[1024];
		int nread;
		while ((nread = in.read(arr)) > 0) {
			out.write(arr, 0, nread);
		}
	}

	/**
	 * Format: 10 bits holding positions.size() - 1, then, for each move, its index among the legal
	 * moves sorted by STRING_COMPARATOR. Each index uses bitsNeeded(number of legal moves) bits.
	 * More than 1023 entries cannot be encoded, and null is returned.
	 */
	public static byte[] encodeTree(GameBuilder builder) {
		byte[] array;
		final List moves = new ArrayList();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final BitOutputStream bitOut = new BitOutputStream(out);
		if (builder.positions.size() > 1023) {
			array = null;
		} else {
			try {
				// decodeTree reads this count back as the number of moves to replay.
				bitOut.writeBits(builder.positions.size() - 1, 10);
				// Walks from move(Integer.MIN_VALUE) forward with move(1) while hasNext(), looking
				// up each move's name among the sorted legal moves of the current position.
				for (builder.move(Integer.MIN_VALUE); builder.hasNext(); builder.move(1)) {
					final int pos = builder.indexOf(builder.currentIndex());
					fillSortedMoves(builder, moves);
					final int index = Collections.binarySearch(moves, builder.moveName(pos, true),
							GameUtils.STRING_COMPARATOR);
					MathUtil.checkTrue(index >= 0);
					// The decoder works out this width from the same sorted list, so both sides
					// must produce identical move names and sort them with STRING_COMPARATOR.
					bitOut.writeBits(index, MathUtil.bitsNeeded(moves.size()));
				}
				// flush the pending bits of the last byte
				MathUtil.checkTrue(!bitOut.closed);
				bitOut.closed = true;
				// Rounds the pending bits up to whole bytes: 13 bits give (13+7)>>3 = 2 bytes.
				if (bitOut.bitPosition > 0) {
					bitOut.out.write(bitOut.buffer, 0, bitOut.bitPosition + 7 >> 3);
				}
			} catch (IOException e) {
				// The exception is logged, and whatever bytes were written before it are still
				// returned.
				Logger.logUnexpected(e);
			}
			array = out.toByteArray();
		}
		return array;
	}

	/**
	 * Rebuilds a single line of GameNodes, each holding its move name as annotation, and selects
	 * each move in the builder as it goes. It returns true only if every index is legal, no whole
	 * bytes remain, and the leftover bits are zero. Every failure resets the builder and returns
	 * false.
	 */
	public static boolean decodeTree(GameBuilder builder, byte[] data) {
		builder.reset();
		final ByteArrayInputStream in = new ByteArrayInputStream(data);
		final BitInputStream bitIn = new BitInputStream(in);
		final List moves = new ArrayList();
		GameNode parentNode = builder.currentNode;
		try {
			int moveCount = bitIn.readBits(10);
			parentNode.reset();
			while (moveCount > 0) {
				fillSortedMoves(builder, moves);
				final int moveIndex = bitIn.readBits(MathUtil.bitsNeeded(moves.size()));
				// An index read with bitsNeeded bits can exceed the legal-move count when that
				// count is not a power of two.
				if (moveIndex >= builder.legalMoveCount()) {
					builder.reset();
					return false;
				}
				final String moveName = (String) moves.get(moveIndex);
				final GameNode currentNode = new GameNode();
				currentNode.annotation = new Comment(moveName);
				parentNode.children.add(currentNode);
				builder.select(builder.indexOf(moveName));
				--moveCount;
				parentNode = currentNode;
			}
		} catch (IOException e) {
			builder.reset();
			return false;
		}
		// Any unread whole byte counts as trailing data, and the decode fails.
		if (in.available() <= 0) {
			// the unused bits of the last byte must be zero
			final int trailingBits = bitIn.bitMask == 0 ? -1
					: bitIn.currentByte & MathUtil.lowBitMask(MathUtil.bitsNeeded(bitIn.bitMask));
			bitIn.bitMask = 0;
			// trailingBits is -1 when the last byte was fully used and 0 when its unused bits are
			// zero; both are accepted.
			if (trailingBits <= 0) {
				// Closes the line with an UNCOMPLETED end node before finish().
				final GameNode endNode = new GameNode();
				endNode.setResult(Result.UNCOMPLETED);
				parentNode.children.add(endNode);
				builder.finish();
				return true;
			}
		}
		builder.reset();
		return false;
	}

	/**
	 * Clears the list and refills it with the name of every current legal move, sorted, so an
	 * index stands for the same move for encoder and decoder.
	 */
	public static void fillSortedMoves(GameBuilder builder, List moves) {
		moves.clear();
		for (int i = 0; i < builder.legalMoveCount(); ++i) {
			moves.add(builder.moveName(i, true));
		}
		Collections.sort(moves, GameUtils.STRING_COMPARATOR);
	}

	/**
	 * Emits one char per piece: first the top side, which is white when pieces.white is set, then
	 * the other side. Flag bits, lowest first across both sides, choose the Upper char when set.
	 * Example: white set, whiteCount 2, blackCount 1, flags 0b101 give topUpper, topSmall,
	 * bottomUpper.
	 */
	public static String notationString(PieceSet pieces) {
		final StringBuilder sb = new StringBuilder();
		int flags = pieces.flags;
		final char topSmall = (char) (pieces.white ? 119 : 98);
		final char topUpper = (char) (pieces.white ? 87 : 66);
		final char bottomSmall = (char) (pieces.white ? 98 : 119);
		final char bottomUpper = (char) (pieces.white ? 66 : 87);
		final int topCount = pieces.white ? pieces.whiteCount : pieces.blackCount;
		final int bottomCount = pieces.white ? pieces.blackCount : pieces.whiteCount;
		for (int i = 0; i < topCount; ++i) {
			sb.append((char) ((flags & 1) != 0 ? topUpper : topSmall));
			flags >>>= 1;
		}
		for (int i = 0; i < bottomCount; ++i) {
			sb.append((char) ((flags & 1) != 0 ? bottomUpper : bottomSmall));
			flags >>>= 1;
		}
		return sb.toString();
	}

	/**
	 * The first pass counts playable squares to size the array; the second stores their board
	 * indices, which are then sorted ascending.
	 */
	public static int[] getDarkSquares(GameStates states) {
		int dark = 0;
		for (int row = 0; row < states.boardWidth; ++row) {
			for (int col = 0; col < states.boardHeight; ++col) {
				if (states.isPlayable(row, col)) {
					++dark;
				}
			}
		}
		final int[] squares = new int[dark];
		int pos = 0;
		for (int row = 0; row < states.boardWidth; ++row) {
			for (int col = 0; col < states.boardHeight; ++col) {
				if (states.isPlayable(row, col)) {
					squares[pos] = GameBuilder.indexOf(row, col);
					++pos;
				}
			}
		}
		Arrays.sort(squares);
		return squares;
	}

	/**
	 * Counts playable squares in the first and last columns over all rows, asserts that the counts
	 * match, and returns one of them.
	 */
	public static int countEdgeSquares(GameStates states) {
		int left = 0;
		int right = 0;
		for (int row = 0; row < states.boardWidth; ++row) {
			if (states.isPlayable(row, 0)) {
				++left;
			}
			if (states.isPlayable(row, states.boardHeight - 1)) {
				++right;
			}
		}
		MathUtil.assertEqualInts(left, right);
		return left;
	}

	public static Config copyConfig(Config config) {
		// Builds a new Config from the same ten values, each passed as it is.
		return new Config(config.men, config.kings, config.opponentMen, config.opponentKings, config.depth, config.width,
				config.height, config.fontSize, config.colors, config.timeLimit);
	}

	public static int readOptionalShort(InputStream in) throws IOException {
		final int value = (int) readLong(in, 2);
		// 0xFFFF stands for -1. Any other value outside 0..65534 fails longToBytes in the writer,
		// -2 for instance.
		return value == 65535 ? -1 : value;
	}

	public static void writeOptionalShort(OutputStream out, int value) throws IOException {
		writeLong(out, value == -1 ? 65535 : value, 2);
	}

	public static void throwInvalidMessage() throws IOException {
		throw new IOException("Invalid message");
	}

	/**
	 * Lines are read as UTF-8, with a BOM stripped from the first. Empty lines and lines starting
	 * with # are skipped; every other line needs an = after its first char, and a repeated key is
	 * an error. Typed properties are then checked one by one.
	 */
	public static BoardProperties parseProperties(Map images, InputStream in) throws IOException {
		final Map map = new TreeMap();
		final BufferedReader r = new BufferedReader(new InputStreamReader(in, MathUtil.UTF8));
		int lineNumber = 0;
		String line;
		while ((line = r.readLine()) != null) {
			++lineNumber;
			if (lineNumber == 1) {
				line = MathUtil.stripBom(line);
			}
			// The test is on the untrimmed line, so a line of spaces is not skipped and fails the
			// = check.
			if (line.isEmpty() || line.charAt(0) == '#') {
				continue;
			}
			final int index = line.indexOf('=');
			if (index <= 0) {
				throw new IOException("Invalid format at line " + lineNumber);
			}
			final String key = line.substring(0, index).trim();
			final String value = line.substring(index + 1).trim();
			if (map.put(key, value) != null) {
				throw new IOException("Duplicate key at line " + lineNumber);
			}
		}
		final String key2 = "background_color";
		// Optional: 0 when absent. Otherwise the value must not exceed 0xFFFFFF, may be written in
		// hex with 0x, and is made opaque, so 0x336699 gives 0xFF336699.
		final int backgroundColor = map.get(key2) == null ? 0
				: (int) (0xFF000000L | getIntProperty(map, key2, Integer.MIN_VALUE, 16777215, true));
		// Both properties are required: the offset must be at least 0 and the height at least 1.
		final int towerBottomOffset = getIntProperty(map, "tower_bottom_offset", 0, Integer.MAX_VALUE, false);
		final int draughtHeight = getIntProperty(map, "draught_height", 1, Integer.MAX_VALUE, false);
		final int[] draughtHeightRule = getIntArrayProperty(map, "draught_height_rule");
		// Optional, but when present it needs at least two numbers; an empty value yields an empty
		// array and fails here.
		if (draughtHeightRule != null) {
			if (draughtHeightRule.length <= 1) {
				throw new IOException(MathUtil.format("Invalid property %s", new Object[] { "draught_height_rule" }));
			}
		}
		final String key4 = "onboard_notation_params";
		final int[] onboardNotationParams = getIntArrayProperty(map, key4);
		// These params must be present exactly when the matching notation image is: 3 values for
		// on-board notation, 13 for around-board.
		if (images.get(ImageKind.ONBOARD_CHARS) == null) {
			if (onboardNotationParams != null) {
				throw new IOException("No notation image for property " + key4);
			}
		} else {
			if (onboardNotationParams == null) {
				throw new IOException(MathUtil.format("Property %s is missed", new Object[] { key4 }));
			}
			if (onboardNotationParams.length != 3) {
				throw new IOException(MathUtil.format("Invalid property %s", new Object[] { key4 }));
			}
		}
		final String key5 = "around_board_notation_params";
		final int[] aroundBoardNotationParams = getIntArrayProperty(map, key5);
		if (images.get(ImageKind.AROUND_BOARD_CHARS) == null) {
			if (aroundBoardNotationParams != null) {
				throw new IOException("No notation image for property " + key5);
			}
		} else {
			if (aroundBoardNotationParams == null) {
				throw new IOException(MathUtil.format("Property %s is missed", new Object[] { key5 }));
			}
			if (aroundBoardNotationParams.length != 13) {
				throw new IOException(MathUtil.format("Invalid property %s", new Object[] { key5 }));
			}
		}
		final String key6 = "move_highlighter_opacity";
		// Optional, defaults to 0; otherwise it must be within 0..255.
		final int moveHighlighterOpacity = map.get(key6) == null ? 0 : getIntProperty(map, key6, 0, 255, false);
		return new BoardProperties(images, backgroundColor, towerBottomOffset, draughtHeight, draughtHeightRule,
				onboardNotationParams, aroundBoardNotationParams, moveHighlighterOpacity);
	}

	/**
	 * Returns null when the key is absent and an empty array for an empty value. Otherwise the
	 * value is split on commas and each trimmed piece parsed; one bad number fails the whole
	 * property.
	 */
	public static int[] getIntArrayProperty(Map map, String key) throws IOException {
		int[] array;
		final String value = (String) map.get(key);
		if (value == null) {
			array = null;
		} else {
			final String[] arr = value.isEmpty() ? new String[0] : MathUtil.split(value, ',');
			array = new int[arr.length];
			for (int i = 0; i < arr.length; ++i) {
				try {
					array[i] = MathUtil.parseInt(arr[i].trim());
				} catch (GameException e) {
					throw new IOException(MathUtil.format("Invalid property %s", new Object[] { key }));
				}
			}
		}
		return array;
	}

	/**
	 * A missing key throws. With isHex, a value starting with 0x is parsed in base 16, so
	 * 0xFFFFFFFF overflows and is reported as invalid. Every other value goes through
	 * MathUtil.parseInt, and the result must lie in minValue..maxValue inclusive.
	 */
	public static int getIntProperty(Map map, String key, int minValue, int maxValue, boolean isHex)
			throws IOException {
		final String value = (String) map.get(key);
		if (value == null) {
			throw new IOException(MathUtil.format("Property %s is missed", new Object[] { key }));
		}
		int v;
		if (isHex && value.startsWith("0x")) {
			try {
				v = Integer.parseInt(value.substring(2), 16);
			} catch (NumberFormatException e) {
				throw new IOException(MathUtil.format("Invalid property %s", new Object[] { key }));
			}
		} else {
			try {
				v = MathUtil.parseInt(value);
			} catch (GameException e) {
				throw new IOException(MathUtil.format("Invalid property %s", new Object[] { key }));
			}
		}
		if (v < minValue || v > maxValue) {
			throw new IOException(MathUtil.format("Invalid property %s", new Object[] { key }));
		}
		return v;
	}

}
