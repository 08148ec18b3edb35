/*
 * Keeps the app's state in one private preferences file through static get/set pairs, so callers
 * need no instance and no set-up call. Each pair opens the file on its own, and every write is
 * committed at once. Each setter writes one key per call, except saveUser, which writes the user's
 * seven keys in one commit. The login flag is kept apart from the user keys: storing a user does
 * not set it, and clearing it leaves the user's keys in place.
 */
package com.draravia.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.draravia.android.model.DraftInfo;

/**
 * The app's stored state, in one SharedPreferences file: the logged-in user (keys "UserId",
 * "Token", "UserName", "UserPic" and the counts "followcount", "fanscount", "zancount"), the push
 * device id, the unread message count, the settings flags, and cached list replies.
 */
public class UserPrefs {

	/**
	 * Every key of this class shares this one file, the user's and the cached replies alike, so a
	 * cache key equal to a user key would overwrite it.
	 */
	private static final String PREFS_NAME = "user_prefs";

	private static SharedPreferences prefs(Context context) {
		// MODE_PRIVATE keeps the file to this app, and opening it by the same name each time means
		// all methods here read and write the one store.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Stores the user: name is the user id, path the login name, url the avatar, cover the access
	 * token; progress, duration and length are the follow, fan and like counts.
	 */
	public static void saveUser(Context context, DraftInfo user) {
		// commit() writes synchronously on the calling thread; its success flag is dropped here,
		// as in every setter below.
		prefs(context).edit()
				.putString("UserId", user.getName())
				.putString("UserName", user.getPath())
				.putString("UserPic", user.getUrl())
				.putString("Token", user.getCover())
				.putInt("followcount", user.getProgress())
				.putInt("fanscount", user.getDuration())
				.putInt("zancount", user.getLength())
				.commit();
	}

	/**
	 * Rebuilds the user from the same keys, with "" and 0 for any that are missing, so before the
	 * first saveUser it gives an empty user, not null; each field maps back exactly as saveUser
	 * stored it.
	 */
	public static DraftInfo loadUser(Context context) {
		SharedPreferences p = prefs(context);
		DraftInfo user = new DraftInfo();
		user.setName(p.getString("UserId", ""));
		user.setPath(p.getString("UserName", ""));
		user.setUrl(p.getString("UserPic", ""));
		user.setCover(p.getString("Token", ""));
		user.setProgress(p.getInt("followcount", 0));
		user.setDuration(p.getInt("fanscount", 0));
		user.setLength(p.getInt("zancount", 0));
		return user;
	}

	/** The logged-in user, as the drafts record their owner. */
	public static DraftInfo getDraftInfo(Context context) {
		// A new DraftInfo on every call, so changing it does not change what is stored.
		return loadUser(context);
	}

	/** One of the user's stored strings ("UserId", "Token", "UserPic"...), "" when unset. */
	public static String getUserInfoString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static String getString(Context context, String key) {
		return getUserInfoString(context, key);
	}

	public static void setUserPic(Context context, String url) {
		prefs(context).edit().putString("UserPic", url).commit();
	}

	/** Stores one of the user's counts ("followcount", "fanscount", "zancount"). */
	public static void saveUserInt(Context context, int value, String key) {
		// Note the argument order, value before key, unlike the other setters here.
		prefs(context).edit().putInt(key, value).commit();
	}

	public static boolean isLoggedIn(Context context) {
		// Reads only the "isLogin" flag; a stored user id or token does not count as logged in on
		// its own.
		return prefs(context).getBoolean("isLogin", false);
	}

	public static void setLoggedIn(Context context, boolean loggedIn) {
		prefs(context).edit().putBoolean("isLogin", loggedIn).commit();
	}

	/** The push device token, "" when there is none. */
	public static String getDeviceId(Context context) {
		return prefs(context).getString("DeviceId", "");
	}

	public static void setDeviceId(Context context, String deviceId) {
		prefs(context).edit().putString("DeviceId", deviceId).commit();
	}

	public static int getMessageCount(Context context) {
		return prefs(context).getInt("MessageCount", 0);
	}

	public static void setMessageCount(Context context, int count) {
		prefs(context).edit().putInt("MessageCount", count).commit();
	}

	/** The setting that lets videos play on a mobile network; off until the user turns it on. */
	public static boolean isPlaying(Context context) {
		return prefs(context).getBoolean("isPlaying", false);
	}

	public static void setPlaying(Context context, boolean playing) {
		prefs(context).edit().putBoolean("isPlaying", playing).commit();
	}

	/** The push message switch; on until the user turns it off. */
	public static boolean isMessageNotify(Context context) {
		return prefs(context).getBoolean("MessageNotify", true);
	}

	public static void setMessageNotify(Context context, boolean notify) {
		prefs(context).edit().putBoolean("MessageNotify", notify).commit();
	}

	/** True until the guide has been closed once. */
	public static boolean isFirstLaunch(Context context) {
		return prefs(context).getBoolean("FirstLaunch", true);
	}

	public static void setFirstLaunch(Context context, boolean first) {
		prefs(context).edit().putBoolean("FirstLaunch", first).commit();
	}

	/** True until the swipe help of the video pages has been dismissed once. */
	public static boolean isScrollHelp(Context context) {
		return prefs(context).getBoolean("ScrollHelp", true);
	}

	public static void setScrollHelp(Context context, boolean show) {
		prefs(context).edit().putBoolean("ScrollHelp", show).commit();
	}

	/** A cached list reply stored under key ("hot_data", "new_data"...), "" when none. */
	public static String getData(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void saveData(Context context, String json, String key) {
		prefs(context).edit().putString(key, json).commit();
	}
}
