/*
 * STAND-IN: a small local replacement for the SDK's login service, pay service
 * and police proxy, which can't be had here. It is not those servers: it keeps
 * accounts, tickets, orders and month cards in memory, checks passwords and
 * tickets for real, answers every order unpaid (it is a billing stand-in) and
 * serves a police page that names the target URL it was given.
 *
 * Run alone:   java stubs/cn/calbefen/stub/StubServer.java 8080
 * Point the SDK at it with -Dcalbefen.server=http://127.0.0.1:8080
 * Tests and the demo start it in-process with StubServer.start(0).
 */
package cn.calbefen.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {

	/** the password a guest account gets, the one that the SDK logs guests in with */
	public static final String GUEST_PASSWORD = "123456";

	static class Account {
		long id;
		String password;
		boolean guest;
	}

	private final HttpServer server;
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, String> tickets = new HashMap<String, String>();
	private final Map<String, Map<String, String>> monthCards = new HashMap<String, Map<String, String>>();
	private long nextId = 1000;

	/** every request, path then its parameters, in the order they came */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** every order: created, month card, card pay and wap pay */
	public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** what sdklibrarys.html / sdkresources.html offer: keys version and url; nothing unless set */
	public volatile Map<String, String> offeredLibrary;
	public volatile String promptChannel = "stub-channel";

	private StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e));
			}
		});
	}

	public static StubServer start(int port) throws IOException {
		StubServer stub = new StubServer(port);
		stub.server.start();
		return stub;
	}

	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server on " + stub.getAddress());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
		p.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
		requests.add(path + " " + p);
		if (path.startsWith("/police/")) {
			String target = new String(Base64.getDecoder().decode(p.getOrDefault("URL", "")),
					StandardCharsets.UTF_8);
			send(exchange, 200, "text/html; charset=UTF-8", "<html><body><h1>police proxy</h1><p>target: "
					+ target.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>");
			return;
		}
		if (path.startsWith("/pay/wap.html")) {
			send(exchange, 200, "text/html; charset=UTF-8", "<html><body>order " + p.get("order")
					+ " unpaid</body></html>");
			return;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		String answer;
		synchronized (this) {
			answer = answer(path, name, p);
		}
		send(exchange, 200, "application/json; charset=UTF-8", answer);
	}

	private String answer(String path, String name, Map<String, String> p) {
		if (path.contains("/order/") || path.endsWith("dopay.html")) {
			return pay(path, name, p);
		}
		switch (name) {
		case "login.html":
			Account account = accounts.get(p.get("account"));
			if (account == null || !account.password.equals(p.get("password"))) {
				return error(11, "帐号或密码错误");
			}
			return loggedIn(p.get("account"), account, null);
		case "register.html":
			return register(p);
		case "logout.html":
			if (tickets.remove(p.get("ticket")) == null) {
				return error(2, "请先登录");
			}
			return ok("null");
		case "heartbeat.html":
			return tickets.containsKey(p.get("ticket")) ? ok("null") : error(2, "请先登录");
		case "sdklibrarys.html":
		case "sdkresources.html":
			Map<String, String> offer = offeredLibrary;
			return ok(offer == null ? "null" : "{\"version\":" + quote(offer.get("version")) + ",\"url\":"
					+ quote(offer.get("url")) + "}");
		case "promptchannel.html":
			return ok(quote(promptChannel));
		default:
			if (path.equals("/") && "put".equals(p.get("action"))) {
				return ok("null");
			}
			return error(12, "unknown call " + path);
		}
	}

	private String register(Map<String, String> p) {
		if ("guessregister".equals(p.get("method"))) {
			String guestName = "guest" + (nextId + 1);
			Account guest = newAccount(guestName, GUEST_PASSWORD);
			guest.guest = true;
			return loggedIn(guestName, guest, guestName);
		}
		String name = p.get("account");
		String password = p.get("password");
		if (name == null || name.isEmpty() || password == null || password.isEmpty()
				|| (p.containsKey("repassword") && !password.equals(p.get("repassword")))) {
			return error(12, "参数错误");
		}
		if (accounts.containsKey(name)) {
			return error(10, "帐号已存在");
		}
		String guestName = p.get("guestUser");
		if (guestName != null && !guestName.isEmpty()) {
			Account guest = accounts.get(guestName);
			if (guest == null || !guest.guest) {
				return error(12, "no guest account " + guestName);
			}
			accounts.remove(guestName);
			guest.guest = false;
			guest.password = password;
			accounts.put(name, guest);
			return loggedIn(name, guest, null);
		}
		return loggedIn(name, newAccount(name, password), null);
	}

	private Account newAccount(String name, String password) {
		Account account = new Account();
		account.id = ++nextId;
		account.password = password;
		accounts.put(name, account);
		return account;
	}

	private String loggedIn(String name, Account account, String guestUser) {
		String ticket = UUID.randomUUID().toString();
		tickets.put(ticket, name);
		return "{\"success\":true,\"errorCode\":null,\"businessResult\":{\"id\":" + account.id + ",\"guestUser\":"
				+ quote(guestUser) + "},\"ticket\":" + quote(ticket) + "}";
	}

	private String pay(String path, String name, Map<String, String> p) {
		Map<String, String> order = new LinkedHashMap<String, String>(p);
		order.put("call", path.substring(path.indexOf("/service/") + "/service/".length()));
		order.put("status", "unpaid");
		String key = p.get("spId") + "/" + p.get("serverSeq");
		if (name.equals("japanservice.html") || name.equals("deletejapanservice.html")) {
			boolean create = name.equals("japanservice.html");
			if (!create && monthCards.remove(key) == null) {
				return error(12, "no month card " + key);
			}
			if (create) {
				monthCards.put(key, order);
			}
			orders.add(order);
			return ok("{\"gameServerId\":" + number(p.get("serverSeq")) + ",\"extInfo\":" + quote(p.get("extinfo"))
					+ ",\"spId\":" + number(p.get("spId")) + ",\"amount\":" + number(p.get("amount")) + "}");
		}
		if (p.get("amount") == null || number(p.get("amount")).equals("null")) {
			return error(12, "参数错误");
		}
		orders.add(order);
		String number = String.valueOf(orders.size());
		order.put("order", number);
		if (name.equals("dopay.html") && !path.contains("/szf/")) {
			return ok(quote(getAddress() + "/pay/wap.html?order=" + number));
		}
		String unpaid = "order " + number + ": amount " + p.get("amount") + ", unpaid";
		return name.equals("create.html") ? ok(quote(unpaid)) : error(1, unpaid);
	}

	private static String ok(String businessResult) {
		return "{\"success\":true,\"errorCode\":null,\"businessResult\":" + businessResult + ",\"ticket\":null}";
	}

	private static String error(int code, String msg) {
		return "{\"success\":false,\"errorCode\":{\"code\":" + code + ",\"msg\":" + quote(msg)
				+ "},\"businessResult\":null,\"ticket\":null}";
	}

	private static String number(String value) {
		return value != null && value.matches("-?\\d+") ? value : "null";
	}

	private static String quote(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return params;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
