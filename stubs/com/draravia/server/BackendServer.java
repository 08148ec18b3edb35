/*
 * Stand-in for the app's HTTP backend (the real service can't be had here). A small in-memory
 * server on the JDK's com.sun.net.httpserver that serves every path util/ApiUrls names, and the
 * calls of the app's other screens, with its state computed from the requests: users, videos,
 * likes, comments, follows, notices, push devices and uploaded files. Everything it hands out
 * (media, avatars, emoticons, editor materials) is served back from this same server. It is the
 * update server too: the newest app version and the online config, which an admin sets with
 * POST /app_version and POST /online_config.
 *
 * Conventions, as the app's callers use them: parameters come in the query string (a form body is
 * read too); a "sign" is md5(urlencode(k1=v1k2=v2... in key order + secret)) over every parameter
 * except sign, token and login; user_id + access_token identify the user. Replies are JSON objects.
 *
 * Run: java -cp <classes + gson> com.draravia.server.BackendServer [port]   (default 8080)
 * Tests: BackendServer.start(0) binds a free port; getBaseUrl() gives the "draravia.api" value.
 */
package com.draravia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class BackendServer implements HttpHandler {
	static final String CLIENT_ID = "YOUR_CLIENT_ID", CLIENT_SECRET = "YOUR_CLIENT_SECRET";
	static final String TAKEN = "has already been taken";

	static class User {
		int id;
		/** Until one is uploaded, the default avatar's URL, which the app shows as its default face. */
		String login, email, password, token, avatar = "http://cdn.example/system/avatars/0/original/missing.png-s1", sinaUid;
		Map<Integer, Long> followees = new LinkedHashMap<>(), followers = new LinkedHashMap<>();
		Map<Integer, Long> liked = new LinkedHashMap<>();
		long created = System.currentTimeMillis();
	}

	static class Video {
		int id, plays, floors, reports;
		User owner;
		String mediaPath, thumb, description, location;
		long created;
		Map<Integer, Long> likes = new LinkedHashMap<>();
	}

	static class Comment {
		int id, floor, reports;
		Video video;
		User user;
		Comment parent;
		String content, faceId, clientType, attachmentType, attachment;
		long created;
		Map<Integer, Integer> votes = new HashMap<>();
	}

	static class Notice {
		int type; // 1 like, 2 comment, 3 follow
		User to, from;
		Video video;
		long time;
		boolean cleared;
	}

	/** An error reply: HTTP status plus {"error":code,"detail":...}. */
	static class Fail extends RuntimeException {
		final int status;
		final JsonObject body;

		Fail(int status, JsonObject body) {
			this.status = status;
			this.body = body;
		}
	}

	static class Req {
		String method, contentType = "";
		String[] path;
		Map<String, String> q = new LinkedHashMap<>();
		byte[] body;
		User me;
	}

	private final HttpServer http;
	private final String base;
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<Integer, Video> videos = new LinkedHashMap<>();
	private final Map<Integer, Comment> comments = new LinkedHashMap<>();
	private final List<Notice> notices = new ArrayList<>();
	private final Map<String, Integer> devices = new HashMap<>();
	private final Set<String> uploadTokens = new HashSet<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final JsonObject onlineConfig = new JsonObject();
	private JsonObject appVersion = obj("version_code", 0);
	private final SecureRandom random = new SecureRandom();
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private int nextId = 1;

	private BackendServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		http.createContext("/", this);
		http.start();
	}

	/** Starts a server on the port (0 = a free one). */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getBaseUrl() {
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in listening on " + server.getBaseUrl());
	}

	// ---- HTTP plumbing

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			Req r = new Req();
			r.method = ex.getRequestMethod();
			r.path = Arrays.stream(ex.getRequestURI().getRawPath().split("/")).filter(s -> !s.isEmpty())
					.map(s -> URLDecoder.decode(s, StandardCharsets.UTF_8)).toArray(String[]::new);
			r.body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			r.contentType = ct == null ? "" : ct;
			parseQuery(ex.getRequestURI().getRawQuery(), r.q);
			if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
				try {
					parseQuery(new String(r.body, StandardCharsets.UTF_8), r.q);
				} catch (IllegalArgumentException e) {
					// a raw upload sent with the default form type
				}
			}
			Object reply = route(r);
			if (reply instanceof byte[]) {
				out = (byte[]) reply;
				type = contentType(r.path[r.path.length - 1]);
			} else if (reply instanceof String) {
				out = ((String) reply).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				out = ascii(reply.toString()).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Fail f) {
			status = f.status;
			out = ascii(f.body.toString()).getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = obj("error", 500, "detail", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		setExact(ex.getResponseHeaders(), "X-Reqid", hex(8));
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/**
	 * JSON with each non-ASCII character as a \\u escape, so a client that reads the reply in
	 * another charset (Volley looks for "Content-Type", this server sends "Content-type") still
	 * gets the text.
	 */
	static String ascii(String json) {
		StringBuilder s = new StringBuilder(json.length());
		for (char c : json.toCharArray()) {
			s.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return s.toString();
	}

	static void parseQuery(String query, Map<String, String> into) {
		if (query == null) {
			return;
		}
		for (String part : query.split("&")) {
			if (part.isEmpty()) {
				continue;
			}
			int eq = part.indexOf('=');
			String key = eq < 0 ? part : part.substring(0, eq);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	static String contentType(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif"
				: n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
	}

	static Fail fail(int status, int code, String detail) {
		return new Fail(status, obj("error", code, "detail", detail));
	}

	/** A JSON object from key/value pairs (String, Number, Boolean, JsonElement or null). */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
					: v instanceof Number ? new JsonPrimitive((Number) v)
					: v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
		}
		return o;
	}

	static <T> JsonArray array(List<T> items, Function<T, JsonElement> f) {
		JsonArray a = new JsonArray();
		items.forEach(t -> a.add(f.apply(t)));
		return a;
	}

	/**
	 * Sets a header under its name as written. Headers would send "X-reqid", and the upload SDK
	 * takes an upload as done only with a request id under "X-Reqid". Needs the JVM option
	 * --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED; without it the name is
	 * sent as Headers writes it.
	 */
	@SuppressWarnings("unchecked")
	static void setExact(Headers headers, String name, String value) {
		try {
			Field map = Headers.class.getDeclaredField("map");
			map.setAccessible(true);
			((Map<String, List<String>>) map.get(headers)).put(name, new ArrayList<>(List.of(value)));
		} catch (ReflectiveOperationException | RuntimeException e) {
			headers.set(name, value);
		}
	}

	String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x & 0xff));
		}
		return s.toString();
	}

	static String md5Hex(byte[] data) {
		try {
			StringBuilder s = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
				s.append(String.format("%02x", x & 0xff));
			}
			return s.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- request checks

	static String s(Req r, String key) {
		String v = r.q.get(key);
		return v == null ? "" : v;
	}

	static int i(Req r, String key, int def) {
		try {
			return Integer.parseInt(s(r, key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The client id, the sign (when required or sent) and the user_id/access_token pair. */
	void check(Req r, boolean signed) {
		if (!CLIENT_ID.equals(s(r, "client_id"))) {
			throw fail(401, 401, "invalid client_id");
		}
		if (signed || r.q.containsKey("sign")) {
			StringBuilder raw = new StringBuilder();
			new TreeMap<>(r.q).forEach((k, v) -> {
				if (!k.equals("sign") && !k.equals("token") && !k.equals("login")) {
					raw.append(k).append('=').append(v);
				}
			});
			String expected = md5Hex(URLEncoder.encode(raw + CLIENT_SECRET, StandardCharsets.UTF_8)
					.getBytes(StandardCharsets.UTF_8));
			if (!expected.equalsIgnoreCase(s(r, "sign"))) {
				throw fail(401, 401, "invalid sign");
			}
		}
		String userId = s(r, "user_id"), token = s(r, "access_token");
		if (!userId.isEmpty() && !token.isEmpty()) {
			User u = userById(userId);
			if (u == null || !u.token.equals(token)) {
				throw fail(401, 401, "invalid access_token");
			}
			r.me = u;
		}
	}

	static User needMe(Req r) {
		if (r.me == null) {
			throw fail(401, 401, "login required");
		}
		return r.me;
	}

	User userById(String id) {
		try {
			return users.get(Integer.parseInt(id));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	User user(String id) {
		User u = userById(id);
		if (u == null) {
			throw fail(404, 404, "user not found");
		}
		return u;
	}

	Video video(String id) {
		Video v = null;
		try {
			v = videos.get(Integer.parseInt(id));
		} catch (NumberFormatException e) {
			// not a video id
		}
		if (v == null) {
			throw fail(404, 404, "media not found");
		}
		return v;
	}

	Comment comment(String id) {
		Comment c = null;
		try {
			c = comments.get(Integer.parseInt(id));
		} catch (NumberFormatException e) {
			// not a comment id
		}
		if (c == null) {
			throw fail(404, 404, "comment not found");
		}
		return c;
	}

	static <T> List<T> page(List<T> all, Req r) {
		int per = Math.max(1, i(r, "per_page", 10)), from = (Math.max(1, i(r, "page", 1)) - 1) * per;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + per));
	}

	// ---- routes

	Object route(Req r) {
		String[] p = r.path;
		String key = r.method + " " + Arrays.stream(p).map(x -> x.matches("\\d+") ? "*" : x)
				.collect(Collectors.joining("/"));
		String id = p.length > 1 ? p[1] : "";
		if (p.length == 2 && p[0].equals("files") && r.method.equals("GET")) {
			byte[] f = files.get(p[1]);
			if (f == null) {
				throw fail(404, 404, "file not found");
			}
			return f;
		}
		switch (key) {
		case "POST upload":
			return upload(r);
		case "GET share/*":
			return sharePage(video(id));
		case "GET faces":
			return faces();
		case "GET materials/gif":
		case "GET materials/image":
		case "GET materials/text":
			return materials(p[1]);
		case "GET app_version":
			return appVersion;
		case "GET online_config":
			return onlineConfig;
		case "POST app_version":
			check(r, false);
			return newVersion(r);
		case "POST online_config":
			check(r, false);
			r.q.forEach((k, v) -> {
				if (!k.equals("client_id") && !k.equals("sign") && !k.equals("timestamp")) {
					onlineConfig.addProperty(k, v);
				}
			});
			return onlineConfig;
		case "POST users":
			check(r, false);
			return register(r);
		case "POST users/verify_bind":
			check(r, false);
			return verifyBind(r);
		default:
			check(r, true);
		}
		switch (key) {
		case "POST users/login":
			return login(r);
		case "POST users/find_password":
			return findPassword(r);
		case "POST devices":
			return device(r);
		case "GET users/search":
			return userList(users.values().stream()
					.filter(u -> u.login.toLowerCase().contains(s(r, "login").toLowerCase()))
					.collect(Collectors.toList()), null, r);
		case "GET users/recommended":
			return userList(users.values().stream()
					.filter(u -> r.me == null || (u != r.me && !r.me.followees.containsKey(u.id)))
					.sorted(Comparator.comparingInt((User u) -> -u.followers.size()))
					.collect(Collectors.toList()), null, r);
		case "GET users/*":
			return userJson(user(id), r.me);
		case "GET users/*/followers":
			return follows(user(id).followers, r);
		case "GET users/*/followees":
			return follows(user(id).followees, r);
		case "POST users/*/follow":
			return follow(r, user(id), true);
		case "POST users/*/unfollow":
			return follow(r, user(id), false);
		case "POST users/*/avatar":
			return avatar(r, user(id));
		case "GET users/*/medias": {
			User u = user(id);
			return mediaList(newest(videos.values().stream().filter(v -> v.owner == u)), r);
		}
		case "GET users/*/liked_medias": {
			List<Video> liked = new ArrayList<>();
			user(id).liked.keySet().forEach(m -> {
				if (videos.containsKey(m)) {
					liked.add(0, videos.get(m));
				}
			});
			return mediaList(liked, r);
		}
		case "GET upload_token": {
			needMe(r);
			// the form of a cloud upload token, access key:signature:policy, which the upload SDK reads
			String policy = "{\"scope\":\"draravia\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
			String token = hex(8) + ":" + hex(10) + ":"
					+ Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
			uploadTokens.add(token);
			return obj("token", token, "key", "u" + nextId++ + "_" + hex(4));
		}
		case "GET medias":
			return mediaList(newest(videos.values().stream()), r);
		case "GET medias/hot":
			return hot(r);
		case "GET medias/followed": {
			User me = needMe(r);
			return mediaList(newest(videos.values().stream().filter(v -> me.followees.containsKey(v.owner.id))), r);
		}
		case "POST medias":
			return publish(r);
		case "GET medias/*":
			return mediaJson(video(id), r.me);
		case "POST medias/*/destroy":
			return removeVideo(r, video(id));
		case "POST medias/*/play": {
			Video v = video(id);
			v.plays++;
			return mediaJson(v, r.me);
		}
		case "POST medias/*/like":
			return like(r, video(id), true);
		case "POST medias/*/unlike":
			return like(r, video(id), false);
		case "POST medias/*/report":
			video(id).reports++;
			return obj("status", "ok");
		case "GET medias/*/likes": {
			Video v = video(id);
			List<Integer> ids = new ArrayList<>(v.likes.keySet());
			Collections.reverse(ids);
			return obj("total_count", ids.size(), "users", array(page(ids, r), u -> {
				JsonObject o = userJson(users.get(u), r.me);
				o.addProperty("liked_at", dateFormat.format(new Date(v.likes.get(u))));
				return o;
			}));
		}
		case "GET medias/*/comments": {
			Video v = video(id);
			List<Comment> top = comments.values().stream().filter(c -> c.video == v && c.parent == null)
					.sorted(Comparator.comparingInt((Comment c) -> -c.id)).collect(Collectors.toList());
			return obj("total_count", top.size(), "comments", array(page(top, r), c -> commentJson(c, r.me)));
		}
		case "POST medias/*/comments":
			return sendComment(r, video(id));
		case "POST comments/*/destroy":
			return removeComment(r, comment(id));
		case "POST comments/*/report":
			comment(id).reports++;
			return obj("status", "ok");
		case "POST comments/*/vote":
			return vote(r, comment(id));
		case "GET messages":
			return messages(r);
		case "GET messages/likes": {
			User me = needMe(r);
			List<Notice> likes = myNotices(me).stream().filter(n -> n.type == 1 && !n.cleared)
					.collect(Collectors.toList());
			return obj("total_count", likes.size(), "users", array(page(likes, r), n -> {
				JsonObject o = userJson(n.from, me);
				o.addProperty("time", dateFormat.format(new Date(n.time)));
				return o;
			}));
		}
		case "POST messages/likes/clear":
			myNotices(needMe(r)).forEach(n -> n.cleared |= n.type == 1);
			return obj("status", "ok");
		default:
			throw fail(404, 404, "no such path: " + r.method + " /" + String.join("/", p));
		}
	}

	// ---- users

	JsonObject userReply(User u) {
		return obj("user_name", u.login, "user_id", String.valueOf(u.id), "user_avatar", u.avatar,
				"access_token", u.token);
	}

	User byLogin(String login) {
		return users.values().stream().filter(u -> u.login.equalsIgnoreCase(login)).findFirst().orElse(null);
	}

	User bySina(String uid) {
		return users.values().stream().filter(u -> uid.equals(u.sinaUid)).findFirst().orElse(null);
	}

	User newUser(String login) {
		User u = new User();
		u.id = nextId++;
		u.login = login;
		u.token = hex(16);
		users.put(u.id, u);
		return u;
	}

	Object register(Req r) {
		String login = s(r, "user[login]").trim(), email = s(r, "user[email]").trim();
		String password = s(r, "user[password]"), uid = s(r, "uid");
		boolean sina = s(r, "oauth_client_name").equals("sina") && !uid.isEmpty();
		if (login.isEmpty() || (!sina && (email.isEmpty() || password.isEmpty()))) {
			throw fail(422, 422, "login, email and password are required");
		}
		if (!sina && !password.equals(s(r, "user[password_confirmation]"))) {
			throw fail(422, 422, "password confirmation doesn't match");
		}
		JsonObject taken = new JsonObject();
		if (byLogin(login) != null) {
			taken.addProperty("login", TAKEN);
		}
		if (!sina && users.values().stream().anyMatch(u -> email.equalsIgnoreCase(u.email))) {
			taken.addProperty("email", TAKEN);
		}
		if (taken.size() > 0) {
			return obj("error", 100001, "new_detail", taken);
		}
		User u = newUser(login);
		if (sina) {
			User old = bySina(uid);
			if (old != null) {
				old.sinaUid = null;
			}
			u.sinaUid = uid;
		} else {
			u.email = email;
			u.password = password;
		}
		return userReply(u);
	}

	Object verifyBind(Req r) {
		User u = bySina(s(r, "uid"));
		if (u == null || s(r, "uid").isEmpty()) {
			throw fail(404, 404, "no account is bound to this uid");
		}
		return obj("user_login", u.login, "user_id", String.valueOf(u.id), "avatar", u.avatar,
				"access_token", u.token);
	}

	Object login(Req r) {
		String name = s(r, "username").trim();
		User u = users.values().stream()
				.filter(x -> x.password != null && (x.login.equalsIgnoreCase(name) || name.equalsIgnoreCase(x.email)))
				.findFirst().orElse(null);
		if (u == null || !u.password.equals(s(r, "password"))) {
			throw fail(401, 401, "wrong username or password");
		}
		String uid = s(r, "uid");
		if (s(r, "oauth_client_name").equals("sina") && !uid.isEmpty()) {
			User old = bySina(uid);
			if (old != null) {
				old.sinaUid = null;
			}
			u.sinaUid = uid;
		}
		return userReply(u);
	}

	Object findPassword(Req r) {
		String email = s(r, "email").isEmpty() ? s(r, "login").trim() : s(r, "email").trim();
		User u = users.values().stream()
				.filter(x -> email.equalsIgnoreCase(x.email) || x.login.equalsIgnoreCase(email)).findFirst().orElse(null);
		if (email.isEmpty() || u == null || u.email == null) {
			return obj("error", 1, "info", "该账号不存在");
		}
		return obj("error", 0, "info", "重置密码的邮件已发送至 " + u.email);
	}

	Object device(Req r) {
		String token = s(r, "token");
		if (r.me != null && !token.isEmpty()) {
			devices.put(token, r.me.id);
		} else if (r.me == null) {
			devices.remove(token);
		}
		return obj("status", "ok");
	}

	/** Publishes a newer version of the app: version_name, version_code and the package as the body. */
	Object newVersion(Req r) {
		String key = "app_" + i(r, "version_code", 0) + ".apk";
		files.put(key, fileBytes(r));
		appVersion = obj("version_name", s(r, "version_name"), "version_code", i(r, "version_code", 0),
				"url", base + "/files/" + key);
		return appVersion;
	}

	JsonObject userJson(User u, User viewer) {
		int ups = (int) u.liked.keySet().stream().filter(videos::containsKey).count();
		return obj("id", u.id, "login", u.login, "avatar_url", u.avatar,
				"following", viewer != null && viewer.followees.containsKey(u.id),
				"followers_count", u.followers.size(), "funs_count", u.followees.size(), "ups_count", ups,
				"favorites_count", ups);
	}

	/** Users with their "time": when they followed or were followed (times), else when they signed up. */
	JsonObject userList(List<User> all, Map<Integer, Long> times, Req r) {
		return obj("total_count", all.size(), "users", array(page(all, r), u -> {
			JsonObject o = userJson(u, r.me);
			o.addProperty("time", dateFormat.format(new Date(times != null ? times.get(u.id) : u.created)));
			return o;
		}));
	}

	/** A user's followers or followees, newest first, optionally narrowed by "login". */
	JsonObject follows(Map<Integer, Long> ids, Req r) {
		List<User> list = new ArrayList<>();
		String login = s(r, "login").toLowerCase();
		ids.keySet().forEach(x -> {
			if (users.get(x).login.toLowerCase().contains(login)) {
				list.add(0, users.get(x));
			}
		});
		return userList(list, ids, r);
	}

	Object follow(Req r, User target, boolean on) {
		User me = needMe(r);
		if (target == me) {
			throw fail(422, 422, "can't follow yourself");
		}
		if (on && !me.followees.containsKey(target.id)) {
			long now = System.currentTimeMillis();
			me.followees.put(target.id, now);
			target.followers.put(me.id, now);
			notice(3, target, me, null);
		} else if (!on) {
			me.followees.remove(target.id);
			target.followers.remove(me.id);
		}
		return obj("my_followees", me.followees.size(), "he_followers", target.followers.size(),
				"following", on);
	}

	Object avatar(Req r, User u) {
		if (needMe(r) != u) {
			throw fail(403, 403, "not your account");
		}
		byte[] image = fileBytes(r);
		String key = "avatar_" + u.id + "_" + hex(4) + ".jpg";
		files.put(key, image);
		u.avatar = base + "/files/" + key;
		return obj("user_avatar", u.avatar);
	}

	// ---- videos

	static List<Video> newest(Stream<Video> videos) {
		return videos.sorted(Comparator.comparingInt((Video v) -> -v.id)).collect(Collectors.toList());
	}

	JsonObject mediaJson(Video v, User viewer) {
		User o = v.owner;
		return obj("id", v.id, "media_path", v.mediaPath, "thumbnail_url", v.thumb, "play_cnt", v.plays,
				"ups_count", v.likes.size(), "created_at", dateFormat.format(new Date(v.created)),
				"uped", viewer != null && v.likes.containsKey(viewer.id), "description", v.description,
				"location", v.location,
				"pub_comments_cnt", comments.values().stream().filter(c -> c.video == v).count(),
				"user", obj("id", o.id, "login", o.login, "avatar_url", o.avatar,
						"following", viewer != null && viewer.followees.containsKey(o.id)));
	}

	JsonObject mediaList(List<Video> all, Req r) {
		return obj("total_count", all.size(), "list", array(page(all, r), v -> mediaJson(v, r.me)));
	}

	/** The most liked, then most played videos; the first three also form the banner ("tops"). */
	Object hot(Req r) {
		List<Video> all = videos.values().stream().sorted(Comparator.comparingInt((Video v) -> -v.likes.size())
				.thenComparingInt(v -> -v.plays).thenComparingInt(v -> -v.id)).collect(Collectors.toList());
		JsonObject reply = mediaList(all, r);
		reply.add("tops", array(all.subList(0, Math.min(3, all.size())), v -> obj("target_id", v.id,
				"img_url", v.thumb, "title", v.description, "media", mediaJson(v, r.me))));
		return reply;
	}

	/** A URL or key of a file uploaded here, as this server's URL; any other URL as it is. */
	String ownUrl(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		return files.containsKey(name) ? base + "/files/" + name : url;
	}

	Object publish(Req r) {
		User me = needMe(r);
		if (s(r, "media_path").isEmpty()) {
			throw fail(422, 422, "media_path is required");
		}
		Video v = new Video();
		v.id = nextId++;
		v.owner = me;
		v.created = System.currentTimeMillis();
		v.mediaPath = ownUrl(s(r, "media_path"));
		v.thumb = ownUrl(s(r, "thumbnail_url"));
		v.description = s(r, "description");
		v.location = s(r, "location");
		videos.put(v.id, v);
		return mediaJson(v, me);
	}

	Object removeVideo(Req r, Video v) {
		if (needMe(r) != v.owner) {
			throw fail(403, 403, "not your video");
		}
		videos.remove(v.id);
		comments.values().removeIf(c -> c.video == v);
		users.values().forEach(u -> u.liked.remove(v.id));
		return obj("status", "ok");
	}

	Object like(Req r, Video v, boolean on) {
		User me = needMe(r);
		if (on && !v.likes.containsKey(me.id)) {
			long now = System.currentTimeMillis();
			v.likes.put(me.id, now);
			me.liked.put(v.id, now);
			notice(1, v.owner, me, v);
		} else if (!on) {
			v.likes.remove(me.id);
			me.liked.remove(v.id);
			notices.removeIf(n -> n.type == 1 && n.from == me && n.video == v);
		}
		return mediaJson(v, me);
	}

	// ---- comments

	JsonObject commentJson(Comment c, User viewer) {
		int pos = (int) c.votes.values().stream().filter(x -> x == 1).count(), neg = c.votes.size() - pos;
		List<Comment> children = comments.values().stream().filter(x -> x.parent == c).collect(Collectors.toList());
		return obj("id", c.id, "article_id", c.video.id, "rated", c.votes.getOrDefault(viewer == null ? 0 : viewer.id, 0),
				"content", c.content, "created_at", dateFormat.format(new Date(c.created)), "floor", c.floor,
				"neg", neg, "pos", pos, "score", pos - neg, "status", "publish", "anonymous", c.user == null,
				"client_type", c.clientType, "face_id", c.faceId,
				"user", c.user == null ? null : obj("id", c.user.id, "login", c.user.login, "avatar", c.user.avatar),
				"attachment_type", c.attachmentType, "attachment", c.attachment,
				"children", array(children, x -> commentJson(x, viewer)));
	}

	Object sendComment(Req r, Video v) {
		Comment c = new Comment();
		c.content = s(r, "content");
		c.attachmentType = s(r, "attachment_type").isEmpty() ? null : s(r, "attachment_type");
		c.attachment = c.attachmentType == null ? null : ownUrl(s(r, "attachment"));
		if (c.content.trim().isEmpty() && c.attachment == null) {
			throw fail(422, 422, "content is required");
		}
		if (!s(r, "parent_id").isEmpty()) {
			c.parent = comment(s(r, "parent_id"));
			if (c.parent.video != v) {
				throw fail(422, 422, "parent comment is on another media");
			}
		}
		c.id = nextId++;
		c.video = v;
		c.user = r.me;
		c.floor = ++v.floors;
		c.created = System.currentTimeMillis();
		c.faceId = s(r, "face_id").isEmpty() ? null : s(r, "face_id");
		c.clientType = s(r, "client_type").isEmpty() ? null : s(r, "client_type");
		comments.put(c.id, c);
		if (c.user != null) {
			notice(2, v.owner, c.user, v);
			if (c.parent != null && c.parent.user != null && c.parent.user != v.owner) {
				notice(2, c.parent.user, c.user, v);
			}
		}
		JsonArray list = new JsonArray();
		list.add(commentJson(c, r.me));
		return obj("comments", list);
	}

	Object removeComment(Req r, Comment c) {
		User me = needMe(r);
		if (me != c.user && me != c.video.owner) {
			throw fail(403, 403, "not your comment");
		}
		List<Comment> gone = new ArrayList<>(List.of(c));
		for (int k = 0; k < gone.size(); k++) {
			Comment g = gone.get(k);
			comments.values().stream().filter(x -> x.parent == g).forEach(gone::add);
		}
		gone.forEach(g -> comments.remove(g.id));
		return obj("status", "ok");
	}

	/** type 1 = up, 2 = down; one vote per user (logged-out voters share one). */
	Object vote(Req r, Comment c) {
		int voter = r.me == null ? 0 : r.me.id, type = i(r, "type", 1) == 2 ? 2 : 1;
		if (c.votes.containsKey(voter)) {
			return obj("error", 1, "detail", "已经投过票了");
		}
		c.votes.put(voter, type);
		return obj("error", 0, "detail", "ok");
	}

	// ---- notices

	void notice(int type, User to, User from, Video v) {
		if (to == from) {
			return;
		}
		Notice n = new Notice();
		n.type = type;
		n.to = to;
		n.from = from;
		n.video = v;
		n.time = System.currentTimeMillis();
		notices.add(n);
	}

	List<Notice> myNotices(User me) {
		List<Notice> mine = new ArrayList<>();
		notices.forEach(n -> {
			if (n.to == me) {
				mine.add(0, n);
			}
		});
		return mine;
	}

	Object messages(Req r) {
		User me = needMe(r);
		List<Notice> mine = myNotices(me);
		JsonObject reply = obj("total_count", mine.size(), "activities", array(page(mine, r), n -> {
			JsonObject a = obj("activity_type", n.type, "time", dateFormat.format(new Date(n.time)),
					"operator", obj("id", n.from.id, "login", n.from.login, "avatar", n.from.avatar,
							"following", me.followees.containsKey(n.from.id)));
			if (n.video != null) {
				a.add("target", obj("id", n.video.id, "media_id", n.video.id));
			}
			return a;
		}));
		if (i(r, "page", 1) == 1) {
			reply.addProperty("like", mine.stream().filter(n -> n.type == 1 && !n.cleared).count());
		}
		return reply;
	}

	// ---- files

	/** The "file" part of a multipart body, else the whole body. */
	static byte[] fileBytes(Req r) {
		Map<String, byte[]> parts = multipart(r);
		return parts.containsKey("file") ? parts.get("file") : r.body;
	}

	static Map<String, byte[]> multipart(Req r) {
		Map<String, byte[]> parts = new HashMap<>();
		int at = r.contentType.indexOf("boundary=");
		if (!r.contentType.startsWith("multipart/form-data") || at < 0) {
			return parts;
		}
		byte[] body = r.body, delim = ("--" + r.contentType.substring(at + 9).replace("\"", "").trim())
				.getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int head = pos + delim.length + 2, data = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
			int next = data < 0 ? -1 : indexOf(body, delim, data + 4);
			if (next < 0) {
				break;
			}
			Matcher m = name.matcher(new String(body, head, data - head, StandardCharsets.ISO_8859_1));
			if (m.find()) {
				parts.put(m.group(1), Arrays.copyOfRange(body, data + 4, next - 2));
			}
			pos = next;
		}
		return parts;
	}

	static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int k = Math.max(0, from); k <= data.length - what.length; k++) {
			for (int j = 0; j < what.length; j++) {
				if (data[k + j] != what[j]) {
					continue outer;
				}
			}
			return k;
		}
		return -1;
	}

	/** An upload with a token from upload_token: multipart fields token, key, file, or query + body. */
	Object upload(Req r) {
		Map<String, byte[]> parts = multipart(r);
		String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : s(r, "token");
		String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : s(r, "key");
		if (!uploadTokens.contains(token)) {
			throw fail(401, 401, "invalid upload token");
		}
		if (key.isEmpty()) {
			key = "u" + nextId++ + "_" + hex(4);
		}
		byte[] data = fileBytes(r);
		files.put(key, data);
		return obj("key", key, "hash", md5Hex(data), "url", base + "/files/" + key);
	}

	String sharePage(Video v) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + v.owner.login + "</title></head><body>"
				+ "<video controls src=\"" + v.mediaPath + "\" poster=\"" + v.thumb + "\"></video><p>"
				+ v.description.replace("<", "&lt;") + "</p></body></html>";
	}

	// ---- emoticons and editor materials: placeholder images made here, one solid shape each

	Object faces() {
		JsonArray faces = new JsonArray();
		for (int k = 1; k <= 10; k++) {
			String code = String.format("f%02d", k);
			faces.add(obj("id", k, "name", code, "code", code, "url", image("face_" + code + ".png", k, true)));
		}
		return obj("faces", faces);
	}

	Object materials(String kind) {
		JsonArray list = new JsonArray();
		for (int k = 1; k <= 10; k++) {
			String name = String.format("%s_%02d", kind, k);
			list.add(obj("id", k, "name", name,
					"url", image("material_" + name + (kind.equals("gif") ? ".gif" : ".png"), k, kind.equals("image"))));
		}
		return obj("total_count", list.size(), "list", list);
	}

	/** The URL of a 96x96 image in the k-th of ten colours: a disc on clear ground, else a square. */
	String image(String name, int k, boolean disc) {
		if (!files.containsKey(name)) {
			boolean gif = name.endsWith(".gif");
			BufferedImage img = new BufferedImage(96, 96, gif ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
			int rgb = Color.HSBtoRGB(k / 10f, 0.7f, 0.9f);
			for (int x = 0; x < 96; x++) {
				for (int y = 0; y < 96; y++) {
					boolean in = !disc || (x - 48) * (x - 48) + (y - 48) * (y - 48) < 44 * 44;
					img.setRGB(x, y, in ? rgb : 0);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, gif ? "gif" : "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			files.put(name, out.toByteArray());
		}
		return base + "/files/" + name;
	}
}
