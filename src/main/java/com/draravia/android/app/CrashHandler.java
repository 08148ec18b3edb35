/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * default. On a crash it gathers the app version and every readable Build field into a shared map.
 * It writes them, with the stack traces, to a timestamped log file on external storage, then waits
 * three seconds and kills the process. init must run before any crash is caught, because it
 * supplies the Context that collectDeviceInfo uses.
 */
package com.draravia.android.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.draravia.android.util.AppConstants;
import com.draravia.android.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 捕捉应用崩溃，保存日志后杀死该应用
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    // CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();
    // 程序的Context对象
    private Context context;
    // 用来存储设备信息和异常信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    // 用于格式化日期,作为日志文件名的一部分
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {

    }
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {

        this.context = context;
        // The previous default is used only when handleException declines, which happens only for
        // a null Throwable.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        Logger.e(TAG, "error : " + ex);
        // 如果用户没有处理则让系统默认的异常处理器来处理
        // 如果处理了，让我们自己来处理
        if (!handleException(ex) && defaultHandler != null) {
            // Reached only for a null Throwable when a previous default exists; every non-null
            // crash takes the else branch instead.
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // An interrupt during the three-second pause is only logged, and the kill below
                // still runs.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.e(TAG, "error : " + e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理,收集设备信息并保存错误日志
     * 
     * @return true:如果处理了该异常信息;否则返回false
     */
    private boolean handleException(Throwable ex) {

        if (ex == null)
            return false;

        // 收集设备参数信息
        collectDeviceInfo(context);
        // 保存日志文件
        saveCrashInfo(ex);
        return true;
    }

    /**
     * Fills deviceInfo in place; the map is never cleared, so a later call overwrites keys but
     * keeps any left from earlier calls.
     */
    public void collectDeviceInfo(Context ctx) {

        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "an error occured when collect package info" + e);
        }
        // Reads every declared field of Build statically, with a null receiver. A field whose
        // value is null, or that cannot be read, throws; the error is logged and the loop moves on
        // to the next field.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Logger.e(TAG, "an error occured when collect crash info" + e);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     * 
     * @param ex
     * @return 返回文件名称
     */
    private String saveCrashInfo(Throwable ex) {

        // Builds the log body as key=value lines in HashMap iteration order, followed by the stack
        // traces.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Logger.e("crash exception:", String.valueOf(ex.getMessage()));
        ex.printStackTrace();
        // After the full trace of ex, the trace of each nested cause is appended again, in chain
        // order, until getCause returns null.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name joins the formatted second-level time with the millisecond count, as
            // cargangcrash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log.
            String fileName = "cargangcrash-" + time + "-" + timestamp + ".log";
            // When external storage is not mounted nothing is written, yet the name below is still
            // returned.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = AppConstants.CRASH_DIR;
                Logger.e("crash exception:", "path::" + path);
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Joined by plain string concatenation, so where the crash folder lands depends on
                // how CRASH_DIR itself ends.
                String crashPath = path + "crash" + "/";
                Logger.e("crash exception:", "crashPath::" + crashPath);
                dir = new File(crashPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(crashPath
                        + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
                Logger.e("crash exception:", "fileName::" + fileName);
            }
            return fileName;
        } catch (Exception e) {
            Logger.e(TAG, "an error occured while writing file..." + e);
        }
        // Null means an exception was thrown while creating the folders or writing the file.
        return null;
    }

}
