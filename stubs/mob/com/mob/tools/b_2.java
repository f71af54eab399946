// Stands in for MobTools' MobHandlerThread (obfuscated com.mob.tools.b_2): a HandlerThread (a daemon,
// so it never keeps a JVM host alive); c() is getLooper().
package com.mob.tools;

import android.os.HandlerThread;
import android.os.Looper;

public class b_2 extends HandlerThread {
    public b_2() {
        super("MobHandlerThread");
        setDaemon(true);
    }

    public Looper c() {
        return getLooper();
    }
}
