// Stand-in for the Baidu location SDK's client options (LocationClientOption). The device
// stand-in (LocationClient) has one set position and delivers it once per start, so no option
// changes anything.
package com.baidu.location;

public class LocationClientOption {

    /** Hight_Accuracy is spelled so in the SDK. */
    public enum LocationMode {
        /**
         * The SDK also has Battery_Saving and Device_Sensors modes.
         */
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String type) {
    }

    /** In ms. */
    public void setScanSpan(int span) {
    }

    public void setOpenGps(boolean open) {
    }
}
