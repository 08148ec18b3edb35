/*
 * Decodes an image file on an AsyncTask background thread and shows it on the UI thread once
 * decoding finishes. The decoded bitmap is handed from the background step to the UI step through
 * the shared bitmap field.
 */
package com.draravia.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	private BitmapFactory.Options options;
	private String imagePath;
	private Bitmap bitmap;

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImage(String imagePath, BitmapFactory.Options options) {
		this.imagePath = imagePath;
		this.options = options;
		// The task reads imagePath and options when it runs, not when this method is called.
		new ImageLoadTask().execute();
	}

	private class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// The result is always null; the bitmap itself travels through the field.
			return decodeBitmap(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			showBitmap(result);
		}

		protected Void decodeBitmap(Void... params) {
			// 设置BitmapFactory.Options操作
			bitmap = BitmapFactory.decodeFile(imagePath, options);
			return null;
		}
		protected void showBitmap(Void result){
			// View加载bitmap操作
			if (bitmap != null) {
				MyImageView.this.setImageBitmap(bitmap);
			}
			super.onPostExecute(result);
		}
	}
}
