// Stand-in for the Baidu location SDK's client (LocationClient, obfuscated as com.baidu.location.x):
// a device stand-in. Each start delivers, on the main thread, the one position that the start of
// the app or a test set with setDeviceLocation; with none set (the default) nothing is delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class x {

    private static volatile BDLocation deviceLocation;

    private final List<h> listeners = new ArrayList<h>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = deviceLocation;
            if (location != null) {
                for (h listener : new ArrayList<h>(listeners)) {
                    listener.a(location);
                }
            }
        }
    };

    public x(Context context) {
    }

    /** Sets where this device is; null means it has no fix. */
    public static void setDeviceLocation(BDLocation location) {
        deviceLocation = location;
    }

    /** registerLocationListener */
    public void b(h listener) {
        listeners.add(listener);
    }

    /** setLocOption: the options change nothing here (see y). */
    public void a(y locOption) {
    }

    /** start */
    public void h() {
        mainHandler.removeCallbacks(deliver);
        mainHandler.post(deliver);
    }

    /** stop */
    public void i() {
        mainHandler.removeCallbacks(deliver);
    }
}
