// Stand-in for the Tencent QAL SDK's MsfSdkUtils: process helpers.
package com.tencent.qalsdk.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public final class MsfSdkUtils {
    private MsfSdkUtils() {
    }

    /** True in the app's main process, the one named after its package. */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
