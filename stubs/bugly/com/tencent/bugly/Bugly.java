// Stand-in for Tencent Bugly (com.tencent.bugly): crash reporting and in-app upgrade are a remote
// service, and the served SDK's bytecode fails verification under Robolectric. init keeps what it
// is given; nothing is reported anywhere.
package com.tencent.bugly;

import android.content.Context;

public final class Bugly {
    private static String appId;
    private static boolean developmentDevice;

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean debug) {
        Bugly.appId = appId;
    }

    public static void setIsDevelopmentDevice(Context context, boolean developmentDevice) {
        Bugly.developmentDevice = developmentDevice;
    }
}
