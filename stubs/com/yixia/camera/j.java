// Stand-in for the VCamera recorder SDK's entry point (VCamera, obfuscated as com.yixia.camera.j).
package com.yixia.camera;

import android.content.Context;

import java.io.File;

public class j {

    private static String videoCachePath;

    /** setVideoCachePath: the folder recordings go under. */
    public static void a(String path) {
        videoCachePath = path;
    }

    /** initialize: makes the cache folder. */
    public static void a(Context context) {
        if (videoCachePath != null) {
            new File(videoCachePath).mkdirs();
        }
    }
}
