/*
 * Holds one compile-time constant flag, DEBUG, which is set to false.
 */
package com.draravia.android;

/**
 * 应用程序配置类
 */
public final class AppConfig {
    public static final boolean DEBUG = false;
}
