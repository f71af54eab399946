// Stand-in for Meizu push (com.meizu.cloud.pushsdk): registration is kept; there is no Meizu push
// service here to receive anything.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public final class PushManager {
    private static String appId;

    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
        PushManager.appId = appId;
    }
}
