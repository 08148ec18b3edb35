package com.draravia.android.net;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Takes a backend reply and reports it to its ResultListener: RESULT_OK with the reply's JSON,
 * or RESULT_FAIL when the reply carries a non-zero "error". A request that fails outright goes to
 * the request's Volley error listener instead.
 */
public class DataHandler implements Response.Listener<JSONObject> {

	/**
	 * Two distinct codes for the two outcomes; receivers compare result against these constants.
	 */
	public static final int RESULT_OK = 1101;
	public static final int RESULT_FAIL = 1102;

	private final ResultListener listener;

	public DataHandler(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(JSONObject response) {
		// A reply without "error" counts as 0 and so as RESULT_OK, while {"error":3} gives
		// RESULT_FAIL. The full reply is passed along either way.
		listener.onResult(this, response.optInt("error", 0) == 0 ? RESULT_OK : RESULT_FAIL, response);
	}
}
