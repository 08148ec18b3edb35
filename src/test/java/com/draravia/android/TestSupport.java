package com.draravia.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.UserPrefs;
import com.draravia.server.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Shared by the screen tests: the backend stand-in, and waiting for the replies it sends. */
public class TestSupport {

	/** Starts the backend on a free port and points the app at it. */
	public static BackendServer startServer() throws Exception {
		BackendServer server = BackendServer.start(0);
		System.setProperty("draravia.api", server.getBaseUrl());
		return server;
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** A signed call to the backend, as another client would make it (params may be null). */
	public static JSONObject call(String method, String path, Map<String, String> params) throws Exception {
		Map<String, String> p = new TreeMap<String, String>(params == null ? new TreeMap<String, String>() : params);
		p.put("client_id", "YOUR_CLIENT_ID");
		p.put("timestamp", System.currentTimeMillis() / 1000 + "");
		StringBuilder raw = new StringBuilder(), query = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			raw.append(e.getKey()).append('=').append(e.getValue());
			query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		query.append("&sign=").append(ApiUrls.md5Hex(URLEncoder.encode(raw + "YOUR_CLIENT_SECRET", "utf-8")));
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("draravia.api") + path + query)
				.openConnection();
		conn.setRequestMethod(method);
		try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			in.transferTo(text);
			return new JSONObject(text.toString("UTF-8"));
		}
	}

	/** Registers a user on the backend; returns {user_id, access_token, user_name...}. */
	public static JSONObject register(String login) throws Exception {
		Map<String, String> p = new TreeMap<String, String>();
		p.put("user[login]", login);
		p.put("user[email]", login + "@example.org");
		p.put("user[password]", "secret1");
		p.put("user[password_confirmation]", "secret1");
		return call("POST", "/users", p);
	}

	/** The user_id and access_token params that act as user. */
	public static Map<String, String> as(JSONObject user) throws Exception {
		Map<String, String> p = new TreeMap<String, String>();
		p.put("user_id", user.getString("user_id"));
		p.put("access_token", user.getString("access_token"));
		return p;
	}

	/** Stores user as the app's logged-in user, as a login does. */
	public static void logIn(JSONObject user) throws Exception {
		DraftInfo info = new DraftInfo();
		info.setName(user.getString("user_id"));
		info.setPath(user.getString("user_name"));
		info.setUrl(user.optString("user_avatar", ""));
		info.setCover(user.getString("access_token"));
		UserPrefs.saveUser(RuntimeEnvironment.getApplication(), info);
		UserPrefs.setLoggedIn(RuntimeEnvironment.getApplication(), true);
	}

	/** Uploads a small file as user's video and publishes it; returns the media id. */
	public static String publish(JSONObject user, String description) throws Exception {
		JSONObject token = call("GET", "/upload_token", as(user));
		String key = token.getString("key") + ".mp4";
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("draravia.api") + "/upload?token="
				+ token.getString("token") + "&key=" + key).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		conn.getOutputStream().write(("video " + description).getBytes("UTF-8"));
		conn.getInputStream().close();
		Map<String, String> p = as(user);
		p.put("media_path", System.getProperty("draravia.api") + "/files/" + key);
		p.put("description", description);
		return call("POST", "/medias", p).getString("id");
	}
}
