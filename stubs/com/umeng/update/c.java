// Stand-in for the Umeng update SDK's agent (UmengUpdateAgent, obfuscated as com.umeng.update.c).
// There is no update server: a check always reports, through the listener on the main thread,
// that no update is there, so nothing is ever downloaded.
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class c {

    /** Status passed to the listener when no update is there. */
    static final int NO_UPDATE = 1;

    private static k listener;

    /** setUpdateOnlyWifi */
    public static void c(boolean onlyWifi) {
    }

    /** setUpdateAutoPopup */
    public static void a(boolean autoPopup) {
    }

    /** setUpdateListener */
    public static void a(k updateListener) {
        listener = updateListener;
    }

    /** update: checks for a newer version. */
    public static void c(Context context) {
        final k l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.a(NO_UPDATE, null);
                }
            });
        }
    }

    /** isIgnore: whether the user chose to skip this version. */
    public static boolean d(Context context, o info) {
        return false;
    }

    /** downloadedFile: nothing is downloaded, so null. */
    public static File c(Context context, o info) {
        return null;
    }

    /** startInstall */
    public static void a(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** showUpdateDialog: there is never an update to show. */
    public static void a(Context context, o info) {
    }

    /** startDownload: there is never an update to download. */
    public static void f(Context context, o info) {
    }
}
