// Stand-in for the Tencent IM SDK's TIMManager: the SDK's entry point, holding its state in memory.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private Context context;
    private TIMSdkConfig sdkConfig;
    private TIMOfflinePushListener offlinePushListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        this.context = context.getApplicationContext();
        this.sdkConfig = config;
        return true;
    }

    /** Signs in: an identifier and a signature are needed, as the SDK checks before it goes to its server. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        main.post(() -> {
            if (sdkConfig == null) {
                callBack.onError(6013, "sdk not initialized");
            } else if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
                callBack.onError(6017, "invalid identifier or user sig");
            } else {
                loginUser = identifier;
                callBack.onSuccess();
            }
        });
    }

    public void logout(TIMCallBack callBack) {
        main.post(() -> {
            loginUser = "";
            callBack.onSuccess();
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }
}
