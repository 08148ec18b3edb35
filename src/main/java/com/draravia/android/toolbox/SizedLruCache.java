/*
 * Limits an LruCache by bitmap bytes instead of entry count: each entry costs getRowBytes() times
 * getHeight(), so 100 rows of 400 bytes use 40,000 of maxSize.
 */
package com.draravia.android.toolbox;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class SizedLruCache extends LruCache{     
    final VolleyImageCache owner;
      
    SizedLruCache(VolleyImageCache owner,int maxSize){ 
        super(maxSize);     
        this.owner = owner;     
    }   
  
    @Override    
    protected int sizeOf(Object key, Object value) {    
        return byteSizeOf((String)key, (Bitmap)value);
    }    
    protected int byteSizeOf(String key,Bitmap bitmap){
        return bitmap.getRowBytes() * bitmap.getHeight();  
    };
}
