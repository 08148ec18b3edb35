package com.draravia.android.toolbox;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Files are only stored here and exposed through getters. Once a form field is added, the body is
 * the form fields, form-encoded; else it is the JSON text handed to JsonRequest.
 */
public class FormJsonObjectRequest extends JsonRequest<JSONObject> {

	private Map<String, File> fileParams = new HashMap<String, File>();
	private Map<String, String> formParams = new HashMap<String, String>();
	private Map<String, String> headers = new HashMap<String, String>();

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
	public FormJsonObjectRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// A null jsonRequest means no body; otherwise its toString() text is sent.
		super(method, url, (jsonRequest == null) ? null : jsonRequest
				.toString(), listener, errorListener);
	}

	/**
	 * Constructor which defaults to <code>GET</code> if <code>jsonRequest</code>
	 * is <code>null</code>, <code>POST</code> otherwise.
	 * 
	 * @see #FormJsonObjectRequest(int, String, JSONObject, Response.Listener, Response.ErrorListener)
	 */
	public FormJsonObjectRequest(String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		this(jsonRequest == null ? Method.GET : Method.POST, url, jsonRequest,
				listener, errorListener);
	}

	/**
	 * 添加文件
	 */
	public void addFile(String key, File f) {
		// A repeated key replaces the earlier file.
		fileParams.put(key, f);
	}

	/**
	 * 添加表单参数
	 */
	public void addFormParam(String key, String val) {
		// A repeated key replaces the earlier value.
		formParams.put(key, val);
	}

	/**
	 * Returns the live map, not a copy, so changes made by callers affect this request.
	 */
	public Map<String, File> getFileParams() {
		return fileParams;
	}

	public Map<String, String> getFormParams() {
		return formParams;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Returns the same map that addHeader fills, so a repeated key keeps only its last value.
		return headers;
	}
	
	/**
	 * 添加头跟
	 */
	public void addHeader(String key,String val){
		headers.put(key, val);
	}

	@Override
	public String getBodyContentType() {
		return formParams.isEmpty() ? super.getBodyContentType()
				: "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
	}

	@Override
	public byte[] getBody() {
		if (formParams.isEmpty()) {
			return super.getBody();
		}
		Uri.Builder form = new Uri.Builder();
		for (Map.Entry<String, String> param : formParams.entrySet()) {
			form.appendQueryParameter(param.getKey(), param.getValue());
		}
		return form.build().getEncodedQuery().getBytes();
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the response headers. An unknown charset or invalid JSON
			// becomes a ParseError.
			String jsonString = new String(response.data, HttpHeaderParser
					.parseCharset(response.headers));
			return Response.success(new JSONObject(jsonString), HttpHeaderParser
					.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

}
