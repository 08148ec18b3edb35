// Stand-in for the Umeng update SDK's agent (UmengUpdateAgent, obfuscated as com.umeng.update.c).
// The update server is the app's backend stand-in (system property "draravia.api", by default
// http://127.0.0.1:8080): a check asks it for the newest version (GET /app_version) on a thread
// of its own and tells the listener, on the main thread, whether its code is above the app's own.
// Downloading puts the package in the app's cache folder, then starts its install.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class c {

    /** Statuses passed to the listener: an update is there, none is, the server can't be reached. */
    static final int UPDATE = 0, NO_UPDATE = 1, TIMEOUT = 3;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static k listener;

    private static String base() {
        return System.getProperty("draravia.api", "http://127.0.0.1:8080");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_update", Context.MODE_PRIVATE);
    }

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
    public static void c(final Context context) {
        final k l = listener;
        if (l == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = TIMEOUT;
                o info = null;
                try {
                    JSONObject json = new JSONObject(new String(
                            new URL(base() + "/app_version").openStream().readAllBytes(), "UTF-8"));
                    int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    status = json.optInt("version_code") > installed ? UPDATE : NO_UPDATE;
                    info = status == UPDATE ? new o(json.getString("version_name"),
                            json.getInt("version_code"), json.getString("url")) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int result = status;
                final o found = info;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.a(result, found);
                    }
                });
            }
        }, "update check").start();
    }

    /** isIgnore: whether the user chose to skip this version. */
    public static boolean d(Context context, o info) {
        return prefs(context).getInt("ignore", 0) == info.versionCode;
    }

    /** downloadedFile: the package downloaded for this version, else null. */
    public static File c(Context context, o info) {
        File file = file(context, info);
        return file.isFile() ? file : null;
    }

    private static File file(Context context, o info) {
        return new File(context.getCacheDir(), "update_" + info.versionCode + ".apk");
    }

    /** startInstall */
    public static void a(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** showUpdateDialog: offers the version; "更新" downloads it, "忽略此版本" skips it. */
    public static void a(final Context context, final o info) {
        new AlertDialog.Builder(context).setTitle("发现新版本")
                .setMessage("最新版本：" + info.versionName)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        f(context, info);
                    }
                })
                .setNeutralButton("忽略此版本", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs(context).edit().putInt("ignore", info.versionCode).commit();
                    }
                })
                .setNegativeButton("以后再说", null).show();
    }

    /** startDownload: fetches the package on a thread of its own, then starts its install. */
    public static void f(Context context, final o info) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = file(app, info);
                File part = new File(file.getPath() + ".part");
                try (InputStream in = new URL(info.url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    in.transferTo(out);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (part.renameTo(file)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            a(app, file);
                        }
                    });
                }
            }
        }, "update download").start();
    }
}
