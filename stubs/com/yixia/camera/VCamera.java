// Stand-in for the VCamera recorder SDK's entry point (VCamera).
package com.yixia.camera;

import android.content.Context;

import java.io.File;

public class VCamera {

    private static String videoCachePath;

    /** The folder recordings go under. */
    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    /** Makes the cache folder. */
    public static void initialize(Context context) {
        if (videoCachePath != null) {
            new File(videoCachePath).mkdirs();
        }
    }
}
