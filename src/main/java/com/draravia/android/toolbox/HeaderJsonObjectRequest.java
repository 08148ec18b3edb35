package com.draravia.android.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HeaderJsonObjectRequest extends JsonObjectRequest {
	/**
	 * Starts empty. addHeader fills it, and a repeated key overwrites the earlier value.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	/**
	 * Null means unset, and getPriority then reports NORMAL. Calling setPriority(null) restores
	 * that default.
	 */
	private Priority priority = null;
	/**
	 * Creates a new request with the given method.
	 * 
	 * @param method
	 *            the request {@link Method} to use
	 * @param url
	 *            URL to fetch the JSON at
	 * @param jsonRequest
	 *            A {@link JSONObject} to post with the request. Null is allowed
	 *            and indicates no parameters will be posted along with request.
	 * @param listener
	 *            Listener to receive the JSON response
	 * @param errorListener
	 *            Error listener
	 */
	public HeaderJsonObjectRequest(int method, String url,
			JSONObject jsonRequest, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	/**
	 * Constructor without an explicit request method.
	 * 
	 * @see #HeaderJsonObjectRequest(int, String, JSONObject, Response.Listener, Response.ErrorListener)
	 */
	public HeaderJsonObjectRequest(String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(url, jsonRequest, listener, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Returns the live map, so headers added later still appear in it.
		return headers;
	}

	public void addHeader(String key, String val) {
		headers.put(key, val);
	}
	
	 public void setPriority(Priority priority) {
		 this.priority = priority;
	 }
	 
	/**
	 * 返回设置的优先级，未设置时为NORMAL
	 */
	@Override
	public Priority getPriority() {
		return priority != null ? priority : Priority.NORMAL;
	}

}
