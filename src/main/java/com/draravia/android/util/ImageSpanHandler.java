/*
 * Applies bitmaps posted by ImageLoadListener: each becomes an ImageSpan over the range arg1 to
 * arg2 of the renderer's shared spannable, and the text is set again so the image shows.
 */
package com.draravia.android.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;

class ImageSpanHandler extends Handler {

	final RichTextRenderer owner;

	ImageSpanHandler(RichTextRenderer owner) {
		this.owner = owner;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(Message msg) {
		// A view that shows another text by now, as a reused row does, keeps it.
		if (!owner.textView.getText().toString().equals(owner.spannable.toString()))
			return;
		BitmapDrawable db = new BitmapDrawable((Bitmap) msg.obj);
		// A drawable keeps empty bounds until they are set, and the span would then draw nothing;
		// 90 is in pixels.
		db.setBounds(0, 0, 90, 90);
		owner.spannable.setSpan(new ImageSpan(db), msg.arg1, msg.arg2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.textView.setText(owner.spannable);
		owner.textView.setMovementMethod(LinkMovementMethod.getInstance());

	}
}
