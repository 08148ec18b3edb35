/*
 * Gives the screen tests one set of helpers around a real backend started on a free port: starting
 * and stopping it, making signed calls to it as another client would, and creating users and
 * published videos on it. The app learns the backend URL from the draravia.api system property,
 * which startServer sets and the call, upload and publish helpers also read, so startServer must
 * run first. Replies come back on network threads, so waitFor idles the main looper on a
 * wall-clock deadline, while row and drag lay out lists and feed them touch events. RealSleepClock
 * is a Robolectric shadow that tests opt into with @Config.
 */
package com.draravia.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.UserPrefs;
import com.draravia.server.BackendServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedSystemClock;

/** Shared by the screen tests: the backend stand-in, waiting for the replies it sends, and reading screens. */
public class TestSupport {

	/** Starts the backend on a free port and points the app at it. */
	public static BackendServer startServer() throws Exception {
		// Port 0 lets the server pick any free port; getBaseUrl then reports the URL it really
		// listens on.
		BackendServer server = BackendServer.start(0);
		System.setProperty("draravia.api", server.getBaseUrl());
		return server;
	}

	/** Cancels the app's requests, so that none answers into the next test, and stops the backend. */
	public static void stopServer(BackendServer server) {
		// Requests are cancelled before the queue and then the server stop, so a reply in flight
		// is dropped instead of reaching the next test's activities.
		RequestQueue queue = PlayshotApplication.getInstance().getRequestQueue();
		queue.cancelAll(request -> true);
		queue.stop();
		server.stop();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The deadline uses wall-clock time, not the paused looper clock, because replies come
		// from real network threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first delivers any replies the network threads have posted, so the condition
			// sees them.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked only after the condition, so a condition met on the last
			// round still passes.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			// The 20 ms pause gives the network threads time to answer before the next round.
			Thread.sleep(20);
		}
	}

	/** A signed call to the backend, as another client would make it (params may be null). */
	public static JSONObject call(String method, String path, Map<String, String> params) throws Exception {
		// A null params map is replaced by an empty TreeMap, so the URL is still signed.
		String url = RequestFactory.signUrl(System.getProperty("draravia.api") + path,
				params == null ? new TreeMap<String, String>() : params);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		// Codes below 400 read the body and others read the error stream, so an error reply also
		// comes back as parsed JSON instead of an IOException; a body that is not JSON throws
		// JSONException.
		try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			in.transferTo(text);
			return new JSONObject(text.toString("UTF-8"));
		}
	}

	/** Starts the activity that from started last, which must be of type. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each started activity
		// can be claimed once; with none started the intent is null and the component lookup
		// throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The list inside the pull-to-refresh view id. */
	public static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** Lays out the list so its rows exist, and returns row i. */
	public static View row(ListView list, int i) {
		// A 480 by 20000 pixel layout is tall enough to build every row the tests use; the list
		// only creates child views for rows it lays out.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 20000);
		// Children are numbered from the first visible row: with that at 0, row 1 is child 1. A
		// row outside the laid-out range gives null.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** A finger drag on view from fromY to toY: a pull-to-refresh list refreshes from the end it pulls. */
	public static void drag(View view, float fromY, float toY) {
		// All four events share the down time t and step 50 ms apart; the moves go via the
		// midpoint, so drag(600, 100) passes 350 on its way up and pulls from the bottom end,
		// while drag(100, 600) pulls from the top.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/**
	 * Finds the TextView id inside view and returns its text as a String.
	 */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** A network of type that is connected, or none. */
	public static void setNetwork(int type, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Passing false sets the active network to null, which the app sees as having no network
		// at all.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Registers a user on the backend; returns {user_id, access_token, user_name...}. */
	public static JSONObject register(String login) throws Exception {
		Map<String, String> p = new TreeMap<String, String>();
		// The login names the user; the password and its confirmation are the same, and the reply
		// is the backend's JSON for the new user.
		p.put("user[login]", login);
		p.put("user[email]", login + "@example.org");
		p.put("user[password]", "secret1");
		p.put("user[password_confirmation]", "secret1");
		return call("POST", "/users", p);
	}

	/** The user_id and access_token params that act as user. */
	public static Map<String, String> as(JSONObject user) throws Exception {
		Map<String, String> p = new TreeMap<String, String>();
		// These two params go on any signed call that must act as the user.
		p.put("user_id", user.getString("user_id"));
		p.put("access_token", user.getString("access_token"));
		return p;
	}

	/** Stores user as the app's logged-in user, as a login does. */
	public static void logIn(JSONObject user) throws Exception {
		// DraftInfo's fields hold the user here: name is the user id, path the user name, url the
		// avatar (empty if the reply has none), and cover the access token.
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
		// The upload token reply gives a key, which becomes the stored file name with .mp4 added,
		// and a token that authorises the upload.
		JSONObject token = call("GET", "/upload_token", as(user));
		String key = token.getString("key") + ".mp4";
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("draravia.api") + "/upload?token="
				+ token.getString("token") + "&key=" + key).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		// The body is "video " followed by the description, which the autoplay test later finds in
		// the app's cached copy.
		conn.getOutputStream().write(("video " + description).getBytes("UTF-8"));
		// Reading the response sends the request and waits until the server has stored the file
		// before the media is created.
		conn.getInputStream().close();
		Map<String, String> p = as(user);
		// The media points at the uploaded file under the backend's /files path.
		p.put("media_path", System.getProperty("draravia.api") + "/files/" + key);
		p.put("description", description);
		return call("POST", "/medias", p).getString("id");
	}

	/**
	 * Robolectric's SystemClock.sleep only moves its clock on, so an app thread that polls with it
	 * (the publish screen's progress loop) floods the main looper until the work it waits for ends.
	 * Off the main thread this one also waits for real. For @Config(shadows = ...).
	 */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class RealSleepClock extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			// Off the main thread the call really sleeps for millis before moving the clock on; on
			// the main thread it only moves the clock, so the looper is never blocked.
			if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
					// The interrupt flag is set again so the calling thread can still see that it
					// was interrupted.
					Thread.currentThread().interrupt();
				}
			}
			ShadowPausedSystemClock.sleep(millis);
		}
	}
}
