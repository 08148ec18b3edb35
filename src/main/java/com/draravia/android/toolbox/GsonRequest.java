package com.draravia.android.toolbox;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * gson解析的网络请求
 */
public class GsonRequest<T> extends Request<T> {

	/**
	 * The Gson instance turns the response text into a clazz object through fromJson(...).
	 */
	private Gson gson = new Gson();
	private Class<T> clazz;
	/**
	 * Nothing in this class adds to this map, so getHeaders() hands it out empty.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	private final Response.Listener<T> listener;
	private static final String PROTOCOL_CHARSET = "utf-8";
	/**
	 * Sent as application/json; charset=utf-8, which is the same encoding getBody() uses for the body.
	 */
	private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);
	private final String requestBody;

	/**
	 * Make a request and return a parsed object from JSON.
	 * 
	 * @param url
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson's reflection
	 */
	public GsonRequest(int method, String url, Class<T> clazz,String requestBody, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.listener = listener;
		this.requestBody = requestBody;
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes with the charset named in the response headers. A charset the platform lacks
			// becomes a ParseError.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// The cache entry is built from the response headers, so the server's caching rules
			// apply to the parsed result.
			return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}
	
	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() {
		// A null requestBody gives a null body. An encoding failure is logged and also gives null.
		byte[] body = null;  
        try {  
            if (requestBody != null) {  
                body = requestBody.getBytes(PROTOCOL_CHARSET);  
            }  
        } catch (UnsupportedEncodingException uee) {  
            VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s",requestBody, PROTOCOL_CHARSET);  
        }  
        return body;  
	}
}
