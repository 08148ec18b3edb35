// Stand-in for the Baidu location SDK's client options (LocationClientOption, obfuscated as
// com.baidu.location.y). The device stand-in (x) has one set position and delivers it once per
// start, so no option changes anything.
package com.baidu.location;

public class y {

    /** LocationMode (the name is spelled so in the SDK). */
    public enum a_2 {
        Hight_Accuracy
    }

    /** setLocationMode */
    public void a(a_2 mode) {
    }

    /** setCoorType */
    public void a(String type) {
    }

    /** setScanSpan (ms) */
    public void a(int span) {
    }

    /** setOpenGps */
    public void a(boolean open) {
    }
}
