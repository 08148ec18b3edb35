/*
 * Builds Volley requests whose query string carries every parameter plus the signature. Each
 * builder gathers parameters into a TreeMap: credentials from UserPrefs or a DraftInfo, paging,
 * and the date. buildSignedRequest then passes the map to signUrl, which adds client_id and
 * timestamp, appends all of them as query parameters and puts sign last. Every request gets a 5 s
 * timeout with Volley's default retries and backoff.
 */
package com.draravia.android.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.model.DraftInfo;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signed requests. Like the requests built in the activities, they carry client_id, timestamp
 * (seconds), their own parameters (the paged lists: page and per_page, ten a page), user_id and
 * access_token when a user is logged in, and sign = md5 of the url-encoded "key=value" pairs in
 * key order, with no separators, followed by the client secret.
 */
public class RequestFactory {

	/**
	 * Hot (type "1") or new (type "2") videos. For the hot list, arg is the request date and the
	 * list is at mediaListUrl() + "/hot"; for the new list, arg is the URL. user is null when
	 * nobody is logged in; its name is the user id and its cover the access token.
	 */
	public static JsonObjectRequest buildListRequest(Context context, String type, DraftInfo user,
			int page, String arg, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// A TreeMap, so the later puts keep key order for signing.
		Map<String, String> params = userParams(user);
		// For any type other than "1", arg is used as the URL itself and no date is sent.
		String url = arg;
		if ("1".equals(type)) {
			url = ApiUrls.mediaListUrl() + "/hot";
			params.put("date", arg);
		}
		// page is sent as decimal text; per_page is fixed at 10 for every paged list.
		params.put("page", page + "");
		params.put("per_page", "10");
		return buildSignedRequest(Request.Method.GET, url, params, listener, errorListener);
	}

	/**
	 * One page of the list at url, signed for the logged-in user if there is one.
	 */
	public static JsonObjectRequest buildPagedRequest(Context context, int page, String url,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		Map<String, String> params = userParams(context);
		params.put("page", page + "");
		params.put("per_page", "10");
		return buildSignedRequest(Request.Method.GET, url, params, listener, errorListener);
	}

	/**
	 * A request to url with the given method, signed for the logged-in user if there is one.
	 */
	public static JsonObjectRequest buildUserRequest(Context context, int method, String url,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		return buildSignedRequest(method, url, userParams(context), listener, errorListener);
	}

	/**
	 * Credentials are read from UserPrefs when the request is built. When logged out, both keys
	 * are absent rather than empty.
	 */
	private static Map<String, String> userParams(Context context) {
		Map<String, String> params = new TreeMap<String, String>();
		if (UserPrefs.isLoggedIn(context)) {
			params.put("user_id", UserPrefs.getUserInfoString(context, "UserId"));
			params.put("access_token", UserPrefs.getUserInfoString(context, "Token"));
		}
		return params;
	}

	/**
	 * user_id and access_token of user (its name and cover); none for null.
	 */
	public static Map<String, String> userParams(DraftInfo user) {
		Map<String, String> params = new TreeMap<String, String>();
		if (user != null) {
			// The DraftInfo name and cover are used exactly as they stand.
			params.put("user_id", user.getName());
			params.put("access_token", user.getCover());
		}
		return params;
	}

	/**
	 * A request to url with the given method and params, signed.
	 */
	public static JsonObjectRequest buildSignedRequest(int method, String url,
			Map<String, String> params, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// The body is null, so parameters travel only in the URL, for POST as well.
		JsonObjectRequest request = new JsonObjectRequest(method, signUrl(url, params), null,
				listener, errorListener);
		// 5000 ms initial timeout, with Volley's default max retries and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		return request;
	}

	/**
	 * url with params, client_id and timestamp, and the sign over them all in key order.
	 */
	public static String signUrl(String url, Map<String, String> params) {
		// Copied so the caller's map stays untouched and any Map type is put into key order.
		params = new TreeMap<String, String>(params);
		params.put("client_id", "YOUR_CLIENT_ID");
		// Seconds since the epoch, from integer division of milliseconds.
		params.put("timestamp", System.currentTimeMillis() / 1000 + "");
		Uri.Builder builder = Uri.parse(url).buildUpon();
		StringBuilder unsigned = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// The signed text gets raw values, while Uri.Builder encodes them in the URL.
			unsigned.append(param.getKey()).append("=").append(param.getValue());
			builder.appendQueryParameter(param.getKey(), param.getValue());
		}
		// The secret follows the last pair with no separator. With page 1 and per_page 10, the
		// text is client_id=C, page=1, per_page=10, timestamp=T run together, then the secret,
		// because TreeMap orders client_id < page < per_page < timestamp.
		unsigned.append("YOUR_CLIENT_SECRET");
		String sign = "";
		try {
			// The whole text is form-encoded before hashing: spaces become '+' and '=' becomes
			// %3D. The server must encode the same way for the hashes to match.
			sign = URLEncoder.encode(unsigned.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Appended last, so the sign is never part of its own signed text.
		builder.appendQueryParameter("sign", ApiUrls.md5Hex(sign));
		return builder.toString();
	}
}
