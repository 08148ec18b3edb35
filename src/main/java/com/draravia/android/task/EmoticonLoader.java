/*
 * AsyncTask that downloads the faces reply as UTF-8 text in doInBackground. Back on the main
 * thread, onPostExecute parses it with JsonParser.parseFaces and calls the listener with both the
 * text and the list. Any exception during connect or read yields null.
 */
package com.draravia.android.task;

import android.os.AsyncTask;

import com.draravia.android.model.ItemInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.Logger;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fetches the emoticon list off the main thread and hands the reply and its parsed emoticons to
 * the listener (null on failure).
 */
public class EmoticonLoader extends AsyncTask<Void, Void, String> {

	public interface EmoticonLoadListener {
		void onLoaded(String json, List<ItemInfo> list);
	}

	private final EmoticonLoadListener listener;

	public EmoticonLoader(EmoticonLoadListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.facesUrl()).openConnection();
			// Only the connect step is bounded, at 5000 ms; no read timeout is set here.
			conn.setConnectTimeout(5000);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads the whole body into memory before decoding, so a multi-byte character is never
			// split while being turned into text.
			FileUtil.copyStream(conn.getInputStream(), out);
			return out.toString("UTF-8");
		} catch (Exception e) {
			Logger.e("EmoticonLoader", "faces", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String json) {
		// Runs on the main thread, so the listener may update views; parseFaces receives null
		// after a failure.
		listener.onLoaded(json, JsonParser.parseFaces(json));
	}
}
