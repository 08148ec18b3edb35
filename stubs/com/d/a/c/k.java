// Stand-in for the Qiniu cloud upload SDK's cancel signal (UpCancellationSignal, obfuscated as com.d.a.c.k).
package com.d.a.c;

public interface k {

    /** isCancelled */
    boolean a();
}
