// Stand-in for Bugly's upgrade and hot-fix module (com.tencent.bugly.beta): its settings, and a
// Tinker install that has no patch service to load from.
package com.tencent.bugly.beta;

import java.io.File;

public final class Beta {
    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static long initDelay;
    public static File storageDir;
    public static boolean autoDownloadOnWifi;
    public static boolean enableHotfix;
    public static boolean enableNotification;
    public static int largeIconId;
    public static int smallIconId;

    private Beta() {
    }

    public static void installTinker() {
    }
}
