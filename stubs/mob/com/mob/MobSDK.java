// Stand-in for MobSDK (com.mob), the common start-up of the Mob SDKs: it keeps the app key and secret
// the app initialises it with.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static Context context;
    private static String appkey;
    private static String appSecret;

    private MobSDK() {
    }

    public static void init(Context context, String appkey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
        MobSDK.appkey = appkey;
        MobSDK.appSecret = appSecret;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppkey() {
        return appkey;
    }
}
