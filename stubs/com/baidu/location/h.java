// Stand-in for the Baidu location SDK's listener (BDLocationListener, obfuscated as com.baidu.location.h).
package com.baidu.location;

public interface h {

    /** onReceiveLocation */
    void a(BDLocation location);
}
