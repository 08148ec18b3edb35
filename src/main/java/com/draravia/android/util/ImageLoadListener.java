/*
 * Posts each loaded bitmap, with its span start and end in arg1 and arg2, as a Message to the
 * owning RichTextRenderer's handler.
 */
package com.draravia.android.util;

import android.os.Message;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageLoadListener implements ImageLoader.ImageListener {

	final RichTextRenderer owner;
	private final int start;
	private final int end;

	ImageLoadListener(RichTextRenderer owner, int start, int end) {
		this.owner = owner;
		this.start = start;
		this.end = end;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

		Logger.e("response.getBitmap()---------",""+response.getBitmap());
		// Volley's ImageLoader may call back first with no bitmap while the request is still in
		// flight; such calls post nothing.
		if (response.getBitmap() != null) {
			Message msg = Message.obtain();
			msg.obj = response.getBitmap();
			msg.arg1 = start;
			msg.arg2 = end;
			owner.handler.sendMessage(msg);
		}

	}
}
