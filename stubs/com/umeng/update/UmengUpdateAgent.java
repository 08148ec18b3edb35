// Stand-in for the Umeng update SDK's agent (UmengUpdateAgent).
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

public class UmengUpdateAgent {

    /** Statuses passed to the listener: an update is there, none is, the server can't be reached. */
    static final int UPDATE = 0, NO_UPDATE = 1, TIMEOUT = 3;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static UmengUpdateListener listener;

    private static String base() {
        return System.getProperty("draravia.api", "http://127.0.0.1:8080");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_update", Context.MODE_PRIVATE);
    }

    /**
     * The real agent then checks for updates only while on Wi-Fi, but this stub ignores the flag
     * and checks on any network.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    /**
     * The real agent pops up its own update dialog by default and this flag turns that off. This
     * stub ignores the flag and never shows a dialog by itself, so the app must call
     * showUpdateDialog from its listener.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Checks for a newer version. */
    public static void update(final Context context) {
        final UmengUpdateListener l = listener;
        // Here a check with no listener set does nothing. The real agent still checks and can show
        // its dialog without one.
        if (l == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = TIMEOUT;
                UpdateResponse info = null;
                try {
                    JSONObject json = new JSONObject(new String(
                            new URL(base() + "/app_version").openStream().readAllBytes(), "UTF-8"));
                    int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    status = json.optInt("version_code") > installed ? UPDATE : NO_UPDATE;
                    info = status == UPDATE ? new UpdateResponse(json.getString("version_name"),
                            json.getInt("version_code"), json.getString("url")) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int result = status;
                final UpdateResponse found = info;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onUpdateReturned(result, found);
                    }
                });
            }
        }, "update check").start();
    }

    /** Whether the user chose to skip this version. */
    public static boolean isIgnore(Context context, UpdateResponse info) {
        return prefs(context).getInt("ignore", 0) == info.versionCode;
    }

    /** The package downloaded for this version, else null. */
    public static File downloadedFile(Context context, UpdateResponse info) {
        File file = file(context, info);
        return file.isFile() ? file : null;
    }

    private static File file(Context context, UpdateResponse info) {
        return new File(context.getCacheDir(), "update_" + info.versionCode + ".apk");
    }

    public static void startInstall(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Offers the version; "更新" downloads it, "忽略此版本" skips it. */
    public static void showUpdateDialog(final Context context, final UpdateResponse info) {
        new AlertDialog.Builder(context).setTitle("发现新版本")
                .setMessage("最新版本：" + info.versionName)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload(context, info);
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

    /** Fetches the package on a thread of its own, then starts its install. */
    public static void startDownload(Context context, final UpdateResponse info) {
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
                            startInstall(app, file);
                        }
                    });
                }
            }
        }, "update download").start();
    }
}
