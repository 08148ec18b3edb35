// Stand-in for the Qiniu cloud upload SDK's progress handler (UpProgressHandler, obfuscated as com.d.a.c.m).
package com.d.a.c;

public interface m {

    /** progress: percent runs from 0 to 1. */
    void a(String key, double percent);
}
