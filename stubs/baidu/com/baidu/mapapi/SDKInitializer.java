// Stand-in for the Baidu Map SDK class com.baidu.mapapi.SDKInitializer (no native library, no key check).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    /** Minimal setup: remembers the application context. */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
