// Stands in for MobSDK (com.mob.MobSDK; the IM library calls it by its obfuscated name com.mob.a_2,
// mended to this one): the app's context and key, and the watchers told when the signed-in user changes.
package com.mob;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

public class MobSDK {
    private static Context context;
    private static String appkey;
    private static final CopyOnWriteArrayList<b_2.b_3> watchers = new CopyOnWriteArrayList<b_2.b_3>();

    /**
     * The secret is dropped in this stub, unlike MobSDK, which keeps it.
     */
    public static void init(Context ctx, String key, String secret) {
        context = ctx;
        appkey = key;
    }

    /** getContext */
    public static Context b() {
        return context;
    }

    /** getAppkey */
    public static String d() {
        return appkey;
    }

    /** addUserWatcher */
    public static void a(b_2.b_3 watcher) {
        watchers.add(watcher);
    }

    static void userChanged(b_2 user) {
        for (b_2.b_3 w : watchers) {
            w.a(user);
        }
    }
}
