// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk): registration is kept; there is no MiPush service
// here to receive anything.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private static String appId;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
    }
}
