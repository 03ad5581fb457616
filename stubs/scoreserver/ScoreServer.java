// Stand-in for the game's score server, which can't be had here. It speaks the protocol that
// ScoreCanvas writes and reads, keeps the uploaded scores in memory and answers from them.
// Start it with: java stubs/scoreserver/ScoreServer.java PORT
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	private static final byte UPLOAD = 10;
	private static final byte RANKING = 11;
	private static final byte ERROR = -10;

	/** Each product's players by nickname, with their best score. */
	private final Map<String, Map<String, Long>> scores = new HashMap<>();

	public static HttpServer start(int port) throws IOException {
		ScoreServer store = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			byte[] reply = store.answer(new DataInputStream(exchange.getRequestBody()));
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		System.out.println("score server on localhost:" + start(Integer.parseInt(args[0])).getAddress().getPort());
	}

	private synchronized byte[] answer(DataInputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			byte type = in.readByte();
			if (type == UPLOAD) {
				Map<String, Long> players = players(readString(in));
				String nickName = readString(in);
				long score = in.readLong();
				readString(in); // the player's message
				if (nickName.isEmpty()) {
					throw new IllegalArgumentException("昵称不能为空");
				}
				long best = players.merge(nickName, score, Math::max);
				long rank = 1 + players.values().stream().filter(s -> s > best).count();
				out.writeByte(UPLOAD);
				writeString(out, nickName + "的最好成绩: " + best);
				out.writeLong(rank);
			} else if (type == RANKING) {
				int wanted = in.readByte();
				List<Map.Entry<String, Long>> best = new ArrayList<>(players(readString(in)).entrySet());
				best.sort(Map.Entry.<String, Long>comparingByValue().reversed());
				out.writeByte(RANKING);
				out.writeLong(best.size());
				if (!best.isEmpty()) {
					int shown = Math.min(wanted, best.size());
					writeString(out, "前" + shown + "名");
					out.writeByte(shown);
					for (int i = 0; i < shown; i++) {
						out.writeLong(i + 1);
						writeString(out, best.get(i).getKey());
						out.writeLong(best.get(i).getValue());
					}
				}
			} else {
				throw new IllegalArgumentException("未知请求: " + type);
			}
		} catch (IllegalArgumentException | IOException e) {
			bytes.reset();
			out.writeByte(ERROR);
			writeString(out, e instanceof IllegalArgumentException ? e.getMessage() : "请求不完整");
		}
		return bytes.toByteArray();
	}

	private Map<String, Long> players(String productCode) {
		return scores.computeIfAbsent(productCode, code -> new HashMap<>());
	}

	/** A string is its byte count, then each char as the six ASCII bytes \\uXXXX. */
	private static String readString(DataInputStream in) throws IOException {
		byte[] text = new byte[in.readInt()];
		in.readFully(text);
		StringBuilder chars = new StringBuilder();
		for (int i = 0; i + 6 <= text.length; i += 6) {
			chars.append((char) Integer.parseInt(new String(text, i + 2, 4, "US-ASCII"), 16));
		}
		return chars.toString();
	}

	private static void writeString(DataOutputStream out, String s) throws IOException {
		StringBuilder text = new StringBuilder();
		for (char c : s.toCharArray()) {
			text.append(String.format("\\u%04x", (int) c));
		}
		out.writeInt(text.length());
		out.writeBytes(text.toString());
	}
}
