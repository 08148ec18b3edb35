// Stand-in for the Umeng social share SDK: an image attached to a share (a resource, url or file).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    /**
     * These constructors drop their arguments, while the real UMImage keeps the picture to send
     * with the share.
     */
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, File file) {
    }
}
