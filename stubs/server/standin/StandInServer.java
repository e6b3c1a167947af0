// Stand-in for the game's two servers, on 127.0.0.1: the game server (GET /offline, the request in
// header "query": Base64 of the message bytes XOR 0x41; the reply body is the message bytes XOR
// 0x41) and the crash-report server (POST /crash, the report as the body). The app reaches it when
// system property damer.server is "http://127.0.0.1:PORT". It reads and writes the wire format
// with its own code (not the app's), keeps all state in memory and answers from what it received.
// By hand: java stubs/server/standin/StandInServer.java PORT [crash-report file]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {
	private static final int REGISTER = 1, LEADERBOARD = 2, ACK = 3, STATUS = 4, PAGE = 5;
	private static final int SUCCESS = 0, PLAYER_EXISTS = 1, TECHNICAL_ERROR = 2;
	private static final int PAGE_ROWS = 10;

	/** The crash reports received, oldest first. */
	public final List<String> crashReports = Collections.synchronizedList(new ArrayList<String>());
	/** When set, every game-server request gets a bare OK, as from a server too new for the app. */
	public volatile boolean ackOnly;

	private final HttpServer server;
	private final String crashFile;
	private final Map<String, Integer> players = new HashMap<>();
	private final Map<String, Map<String, Integer>> tables = new HashMap<>(); // type/level -> name -> rating
	private int nextId = 1;

	private StandInServer(int port, String crashFile) throws IOException {
		this.crashFile = crashFile;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/offline", this::offline);
		server.createContext("/crash", this::crash);
		server.start();
	}

	/** Starts a stand-in on 127.0.0.1 at port (0 = any free port). */
	public static StandInServer start(int port) {
		try {
			return new StandInServer(port, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = new StandInServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
		System.out.println("Stand-in server on http://127.0.0.1:" + s.port());
	}

	private void offline(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		try {
			ByteBuffer in = ByteBuffer.wrap(xor(Base64.getDecoder().decode(exchange.getRequestHeaders().getFirst("query"))))
					.order(ByteOrder.LITTLE_ENDIAN);
			int type = in.get() & 0xFF;
			if (ackOnly || (type != REGISTER && type != LEADERBOARD)) {
				reply.write(ACK);
			} else if (type == REGISTER) {
				String name = readString(in);
				end(in);
				boolean taken = players.containsKey(name);
				if (!taken)
					players.put(name, nextId++);
				status(reply, taken ? PLAYER_EXISTS : SUCCESS, taken ? 0 : players.get(name));
			} else {
				String name = readString(in);
				in.getInt(); // player id: unknown ids are accepted, so a restarted stand-in still works
				String table = (in.get() & 0xFF) + "/" + (in.get() & 0xFF);
				in.getInt(); // games
				in.getInt(); // wins
				in.getInt(); // draws
				int rating = in.getInt();
				end(in);
				page(reply, name, table, rating);
			}
		} catch (RuntimeException e) { // no header, bad Base64, cut off, trailing bytes
			reply.reset();
			status(reply, TECHNICAL_ERROR, 0);
		}
		send(exchange, xor(reply.toByteArray()));
	}

	private void page(ByteArrayOutputStream out, String name, String table, int rating) {
		Map<String, Integer> ratings = tables.computeIfAbsent(table, k -> new HashMap<>());
		if (rating >= 0)
			ratings.put(name, rating);
		List<String> ranked = new ArrayList<>(ratings.keySet());
		ranked.sort((a, b) -> ratings.get(b) - ratings.get(a));
		int position = ranked.indexOf(name);
		List<String> rows = new ArrayList<>(ranked.subList(0, Math.min(PAGE_ROWS, ranked.size())));
		if (position >= PAGE_ROWS)
			rows.set(PAGE_ROWS - 1, name);
		out.write(PAGE);
		short16(out, ranked.size());
		short16(out, position);
		short16(out, rows.size());
		for (String row : rows) {
			byte[] b = row.getBytes(StandardCharsets.UTF_8);
			short16(out, b.length);
			out.write(b, 0, b.length);
			short16(out, ratings.get(row));
		}
	}

	private void crash(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		crashReports.add(new String(body, StandardCharsets.UTF_8));
		if (crashFile != null)
			try (OutputStream file = new FileOutputStream(crashFile, true)) {
				file.write(body);
			}
		send(exchange, new byte[0]);
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static String readString(ByteBuffer in) {
		int size = in.getShort() & 0xFFFF;
		if (size == 0xFFFF)
			throw new IllegalArgumentException("null string");
		byte[] b = new byte[size];
		in.get(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	private static void end(ByteBuffer in) {
		if (in.hasRemaining())
			throw new IllegalArgumentException("trailing bytes");
	}

	private static void status(ByteArrayOutputStream out, int code, int id) {
		out.write(STATUS);
		out.write(code);
		short16(out, id);
		short16(out, id >>> 16);
	}

	/** Two bytes, little-endian; -1 goes out as FFFF. */
	private static void short16(ByteArrayOutputStream out, int value) {
		out.write(value);
		out.write(value >> 8);
	}

	private static byte[] xor(byte[] b) {
		for (int i = 0; i < b.length; i++)
			b[i] ^= 0x41;
		return b;
	}
}
