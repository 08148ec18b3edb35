/*
 * Acts as the Android Application object. onCreate installs the crash handler, publishes the
 * static instance and context, and restores persisted settings. It then initializes the video
 * camera library, sizes the image cache and registers the two push handlers. It also starts a
 * background clean when cached media exceeds 500 MB. Volley's queue and image loader are built on
 * first request from the static context, so they depend on onCreate having run, and the settings
 * setters write through to the PREFS_NAME preferences at once.
 */
package com.draravia.android.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.draravia.android.toolbox.VolleyImageCache;
import com.draravia.android.util.AppConstants;
import com.draravia.android.util.StringUtils;
import com.umeng.message.PushAgent;
import com.yixia.camera.VCamera;

import java.io.File;
import java.util.Timer;

/**
 * Process-wide state: a lazily built Volley queue and image loader, session counters, and settings
 * persisted under PREFS_NAME and read back in onCreate.
 */
public class PlayshotApplication extends Application {

    private static final String TAG = PlayshotApplication.class.getSimpleName();

    private static PlayshotApplication instance;
    /**
     * Set in onCreate; zero until then.
     */
    public static int cacheSize;

    public ImageLoader imageLoader;
    public RequestQueue requestQueue;

    private int unreadCount = 0;
    private int followCount = 0;
    private String userId = "";
    private boolean loggedIn = false;
    private static final String PREFS_NAME = "draravia_global";
    private static final String SAVE_VIDEO_TO_ROLL_KEY = "save_video_toroll";
    private static final String LATEST_MESSAGE_KEY = "latest_message";
    private static final String ENABLE_VIDEO_EDIT_KEY = "enable_video_edit";
    private static final String ENABLE_WATERMARK_KEY = "enable_watermark";

    private boolean saveVideoToRoll = true;
    private boolean videoEditEnabled = false;

    private boolean autoPlay = true;
    private PushAgent pushAgent;

    private int latestMessageId = 0;

    private int pendingCount = 0;

    private Handler mainHandler;

    private Timer timer = new Timer();

    private boolean unused = false;

    /**
     * Shared with PushMessageHandler: false until the first push notification is opened, after
     * which taps go straight to the detail or message screen.
     */
    boolean messageLaunched = false;

    public static Context getContext() {
        return appContext;
    }

    static Context appContext;

    /**
     * Called before onCreate, this makes a bare instance with no base context; onCreate later
     * replaces the static field with the system-created instance.
     */
    public static PlayshotApplication getInstance() {

        if (instance == null) {
            instance = new PlayshotApplication();
        }
        return instance;
    }

    /**
     * Uses the static appContext, which stays null until onCreate sets it.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }

        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Called for its side effect, so the loader is built on a non-null queue.
            getRequestQueue();
            imageLoader = new ImageLoader(requestQueue, new VolleyImageCache());
        }
        return imageLoader;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int _unreadCount) {
        this.unreadCount = _unreadCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int _followCount) {
        this.followCount = _followCount;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void setUserId(String _userId) {
        this.userId = _userId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean _loggedIn) {
        this.loggedIn = _loggedIn;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    /**
     * Only a larger id is accepted. With 5 stored, 7 saves 7 and clears the pending count, while 5
     * or 3 changes nothing; commit writes synchronously.
     */
    public void setLatestMessageId(int latestMessageId) {
        if (latestMessageId > this.latestMessageId) {
            this.latestMessageId = latestMessageId;

            setPendingCount(0);

            SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit();
            editor.putInt(LATEST_MESSAGE_KEY, latestMessageId);
            editor.commit();
        }
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        // Writes under the class lock, while getPendingCount reads the field without it.
        synchronized (PlayshotApplication.class) {
            this.pendingCount = pendingCount;
        }
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(getMainLooper());

        CrashHandler crashHandler = CrashHandler.getInstance();
        // Installed before the rest of onCreate, so an uncaught exception in the setup below
        // already goes to the crash handler.
        crashHandler.init(getApplicationContext());

        appContext = getApplicationContext();
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The field initializers serve as defaults when a key has never been saved.
        saveVideoToRoll = prefs.getBoolean(SAVE_VIDEO_TO_ROLL_KEY, saveVideoToRoll);
        videoEditEnabled = prefs.getBoolean(ENABLE_VIDEO_EDIT_KEY, videoEditEnabled);
        latestMessageId = prefs.getInt(LATEST_MESSAGE_KEY, latestMessageId);

        VCamera.setVideoCachePath(AppConstants.RECORD_DIR);
        VCamera.initialize(this);

        // 缓存大小取应用可用内存的八分之一（字节）
        ActivityManager activityManager = ((ActivityManager) appContext
                .getSystemService(Context.ACTIVITY_SERVICE));
        // The memory class is in megabytes: with 64 this gives 1048576 * 64 / 8 = 8388608 bytes.
        cacheSize = 1048576 * activityManager.getMemoryClass() / 8;

        pushAgent = PushAgent.getInstance(this);

        PushMessageHandler clickHandler = new PushMessageHandler(this);

        // Both handlers keep this application, and PushMessageHandler reads and sets its
        // messageLaunched flag.
        pushAgent.setNotificationClickHandler(clickHandler);
        PushNotificationHandler messageHandler = new PushNotificationHandler(this);

        pushAgent.setMessageHandler(messageHandler);

        File cacheDir = new File(AppConstants.PUBLIC_IMAGE_DIR);
        final File videoDir = new File(AppConstants.HIDDEN_APP_DIR + "video");

        // 缓存超过500MB时在后台清理
        try {
            long s = StringUtils.getDirSize(cacheDir) + StringUtils.getDirSize(videoDir);
            // The limit is 524288000 bytes, and only a strictly larger combined size starts a
            // clean. A failure measuring either folder is printed and skips the clean.
            if (s > 1024 * 1024 * 500) {
                // Runs on its own thread so deletion does not hold up onCreate.
                Thread thread = new CacheCleanThread(this, cacheDir, videoDir);
                thread.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelTimer() {
        timer.cancel();
    }

    public boolean isSaveVideoToRoll() {
        return saveVideoToRoll;
    }

    public void setSaveVideoToRoll(boolean saveVideoToRoll) {
        this.saveVideoToRoll = saveVideoToRoll;
        // commit writes synchronously, so the value is stored before the setter returns.
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(SAVE_VIDEO_TO_ROLL_KEY, this.saveVideoToRoll);
        editor.commit();
    }

    public boolean isVideoEditEnabled() {
        return videoEditEnabled;
    }

    public void setVideoEditEnabled(boolean videoEditEnabled) {
        this.videoEditEnabled = videoEditEnabled;
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(ENABLE_VIDEO_EDIT_KEY, this.videoEditEnabled);
        editor.commit();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * A handler on the main looper, made in onCreate; setMainHandler replaces it.
     */
    public Handler getMainHandler() {
        return mainHandler;
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }
}
