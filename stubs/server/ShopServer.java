// Stand-in for the shop's API server, the Taobao startup check and the download server,
// used by the tests and the start. Run from /work/main: java stubs/server/ShopServer.java
// It listens on 127.0.0.1:80 and ignores the Host header; stubs/hosts maps the names here.
// GET /stats/log lists the statistics and startup checks received so far, one a line.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ShopServer {

	static final Path ITEMS = Path.of("stubs/server/items.jsonl");
	static final Path APK = Path.of("src/main/assets/Valnorix-10113.apk");
	static final Pattern PIC = Pattern.compile("/pic/(\\d{1,4})x(\\d{1,4})/([^/]+)\\.png");
	static final Set<String> codes = ConcurrentHashMap.newKeySet();
	static final Set<String> tokens = ConcurrentHashMap.newKeySet();
	static final SecureRandom random = new SecureRandom();
	static final List<String> received = new CopyOnWriteArrayList<>();
	static List<String> items;

	public static void main(String[] args) throws IOException {
		items = Files.readAllLines(ITEMS, StandardCharsets.UTF_8).stream()
				.map(String::trim).filter(s -> !s.isEmpty()).toList();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", ShopServer::handle);
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		System.out.println("ShopServer on 127.0.0.1:80, " + items.size() + " items");
	}

	static void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			switch (path) {
				case "/1/oauth/authorize" -> {
					String code = fresh();
					codes.add(code);
					json(ex, 200, "{\"code\":\"" + code + "\"}");
				}
				case "/1/oauth/access_token" -> {
					String code = q.get("code");
					if (code != null && codes.remove(code)) {
						String token = fresh();
						tokens.add(token);
						json(ex, 200, "{\"access_token\":\"" + token + "\"}");
					} else {
						json(ex, 401, "{\"error\":\"invalid_grant\"}");
					}
				}
				case "/1/stylesubapp/latest", "/1/solvotix/latest" -> latest(ex, q);
				case "/stats/page.html", "/stats/event.html", "/1/statistics/click_buy_button" -> {
					String what = q.containsKey("page") ? q.get("page") : q.get("event");
					String line = "stats " + path.replaceAll(".*/|\\.html", "") + " " + what;
					if (q.containsKey("params")) {
						line += " " + q.get("params");
					}
					log(line);
					send(ex, 200, "text/plain", "ok");
				}
				case "/syscheck.htm" -> {
					log("syscheck ttid=" + q.get("ttid") + " imei=" + q.get("imei")
							+ " imsi=" + q.get("imsi") + " clt_act=" + q.get("clt_act"));
					send(ex, 200, "text/plain", "ok");
				}
				case "/stats/log" -> send(ex, 200, "text/plain", String.join("\n", received));
				case "/shopapp_sonapp" -> {
					if (!Files.isRegularFile(APK)) {
						send(ex, 404, "text/plain", "not found");
						return;
					}
					send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(APK));
				}
				default -> {
					Matcher m = PIC.matcher(path);
					if (m.matches()) {
						picture(ex, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), m.group(3));
					} else {
						send(ex, 404, "text/plain", "not found");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void latest(HttpExchange ex, Map<String, String> q) throws IOException {
		String token = q.get("access_token");
		if (token == null || !tokens.contains(token)) {
			json(ex, 401, "{\"error\":\"invalid_token\"}");
			return;
		}
		int offset = number(q.get("offset"), 0);
		int limit = number(q.get("limit"), 20);
		int from = Math.min(offset, items.size());
		int to = (int) Math.min((long) from + limit, items.size());
		json(ex, 200, "{\"data\":[" + String.join(",", items.subList(from, to)) + "]}");
	}

	/**
	 * Unlike a real picture store, every request gets a freshly drawn PNG of one flat colour,
	 * sized by the width and height in the path, with the colour fixed by a hash of the name, so
	 * one name always gives the same picture.
	 */
	static void picture(HttpExchange ex, int w, int h, String name) throws IOException {
		int hash = name.hashCode() * 0x9E3779B9;
		hash ^= hash >>> 15;
		Color color = Color.getHSBColor((hash & 0xffff) / 65536f, 0.35f + ((hash >>> 16) & 0xff) / 640f, 0.85f);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	static void log(String line) {
		System.out.println(line);
		received.add(line);
	}

	static String fresh() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	static int number(String s, int fallback) {
		try {
			return s == null || s.isEmpty() ? fallback : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String part : raw.split("&")) {
			int eq = part.indexOf('=');
			String k = eq < 0 ? part : part.substring(0, eq);
			String v = eq < 0 ? "" : part.substring(eq + 1);
			try {
				map.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				map.putIfAbsent(k, v);
			}
		}
		return map;
	}

	static void json(HttpExchange ex, int status, String body) throws IOException {
		send(ex, status, "application/json; charset=utf-8", body);
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type.startsWith("text/") ? type + "; charset=utf-8" : type, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
