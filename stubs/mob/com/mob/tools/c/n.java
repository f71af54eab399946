// Stands in for MobTools' UIHandler (obfuscated com.mob.tools.c.n): a(what, callback) is
// sendEmptyMessage, running the callback on the main thread.
package com.mob.tools.c;

import android.os.Handler;
import android.os.Looper;

public class n {
    public static boolean a(int what, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
    }
}
