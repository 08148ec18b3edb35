// Stand-in for the Baidu location SDK's client (LocationClient): a device stand-in. Each start
// delivers, on the main thread, the one position that the start of the app or a test set with
// setDeviceLocation; with none set (the default) nothing is delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static volatile BDLocation deviceLocation;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = deviceLocation;
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        }
    };

    /**
     * The context is ignored.
     */
    public LocationClient(Context context) {
    }

    /** Sets where this device is; null means it has no fix. */
    public static void setDeviceLocation(BDLocation location) {
        deviceLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** The options change nothing here (see LocationClientOption). */
    public void setLocOption(LocationClientOption locOption) {
    }

    /**
     * Each start delivers once; the SDK instead keeps locating at the scan span of its options
     * until stop.
     */
    public void start() {
        mainHandler.removeCallbacks(deliver);
        mainHandler.post(deliver);
    }

    public void stop() {
        mainHandler.removeCallbacks(deliver);
    }
}
