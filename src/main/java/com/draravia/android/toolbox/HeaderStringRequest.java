/*
 * Sends a Volley string request with caller-supplied headers and priority. addHeader fills the map
 * that getHeaders hands to Volley, and setPriority stores the value that getPriority reports.
 */
package com.draravia.android.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class HeaderStringRequest extends StringRequest {
	/**
	 * Filled by addHeader, where a repeated key overwrites. getHeaders() returns this same map.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	private Priority priority = null;
	public HeaderStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	} 

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}

	public void addHeader(String key, String val) {
		headers.put(key, val);
	}
	
	/**
	 * Passing null returns the request to NORMAL priority, because getPriority falls back whenever
	 * the field is null.
	 */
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
