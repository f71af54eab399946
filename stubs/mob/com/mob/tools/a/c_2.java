// Stands in for MobTools' NLog (obfuscated com.mob.tools.a.c_2): one logger per SDK tag, writing to
// android.util.Log. a(tag, collector) is setCollector, static a(tag, create) getInstanceForSDK,
// a() getSDKTag, a(msg, args) d(...), a(t) d(Throwable), c(t) w(Throwable); the IM connection calls
// d(...) as log(msg, args) and w(Throwable) as logError(t).
package com.mob.tools.a;

import android.util.Log;

import java.util.HashMap;

public class c_2 {
    private static final HashMap<String, c_2> loggers = new HashMap<String, c_2>();
    private static final HashMap<String, com.mob.commons.d.b_2> collectors = new HashMap<String, com.mob.commons.d.b_2>();
    private String tag;

    protected c_2() {
        if (a() != null) {
            synchronized (loggers) {
                loggers.put(a(), this);
            }
        }
    }

    protected static void a(String sdkTag, com.mob.commons.d.b_2 collector) {
        synchronized (loggers) {
            collectors.put(sdkTag, collector);
        }
    }

    public static c_2 a(String sdkTag, boolean create) {
        synchronized (loggers) {
            c_2 log = loggers.get(sdkTag);
            if (log == null && create) {
                log = new c_2();
                log.tag = sdkTag;
                loggers.put(sdkTag, log);
            }
            return log;
        }
    }

    protected String a() {
        return tag;
    }

    public int log(Object msg, Object... args) {
        return a(msg, args);
    }

    public int logError(Throwable t) {
        return c(t);
    }

    public int a(Object msg, Object... args) {
        String text = String.valueOf(msg);
        return Log.d(a(), args.length > 0 ? String.format(text, args) : text);
    }

    public int a(Throwable t) {
        return Log.d(a(), Log.getStackTraceString(t));
    }

    public int c(Throwable t) {
        return Log.w(a(), t);
    }
}
