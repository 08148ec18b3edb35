/*
 * Shows an ImageLoader result in an ImageView reached through a weak reference, so a pending load
 * does not keep the view from being collected. Once the view is gone, both callbacks do nothing.
 */
package com.draravia.android.toolbox;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.draravia.android.R;

import java.lang.ref.WeakReference;

/**
 * 将加载结果显示到ImageView，失败时显示默认图片
 */
public  class ImageViewListener implements ImageLoader.ImageListener {
	Context context;
	WeakReference<ImageView> imageViewRef;
    public ImageViewListener(ImageView imageView,Context context) {
       this.imageViewRef = new WeakReference<ImageView>(imageView);
       this.context = context;
    }
     
	@Override
	public void onErrorResponse(VolleyError error) 
	{
		if (imageViewRef.get() != null) 
		{
			 imageViewRef.get().setImageResource(R.drawable.default_load);
		}   
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer dataResponse,boolean isImmediate) 
	{
		if (imageViewRef.get() == null) 
		{
			return;
		}    
		ImageView imageView = imageViewRef.get();
		// ImageLoader may first call this immediately with a null bitmap while the image is still
		// loading, so the placeholder fills that gap until the bitmap arrives.
		if(dataResponse.getBitmap()!=null)
		{
			imageView.setImageBitmap(dataResponse.getBitmap()); 
		}
		else
		{
			imageView.setImageResource(R.drawable.default_load);
		}
      
	}  
}
