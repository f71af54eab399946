/*
 * Sets up the Tencent IM SDK with fixed settings and logs whether init succeeded.
 */
package com.welrevan.ktl.provider.im;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;

public class ImInitializer {
    private static final String TAG = "b";
    private ImInitializer() {}

    /**
     * Initialises the IM SDK with the first log level.
     *
     * @param activity 上下文
     */
    public static void init2(Context activity) {
        // Passes index 0, so the level is the first constant of TIMLogLevel.
        initWithLogLevel(activity, 0);
    }

    private static void initWithLogLevel(Context activity, int logLevel) {

        // The log level is picked by index from TIMLogLevel.values(), so an index outside that
        // array throws. Logs are written under a folder on external storage.
        TIMSdkConfig config = new TIMSdkConfig(0)
                .setAccoutType("YOUR_ACCOUNT_TYPE")
                .enableCrashReport(false)
                .enableLogPrint(true)
                .setLogLevel(TIMLogLevel.values()[logLevel])
                .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/justfortest/");

        boolean ret = TIMManager.getInstance().init(activity, config);
        Log.i("imsdk", "TIM init " + ret);

    }

}
