// Stand-in for the Tencent IM SDK's TIMManager: the SDK's entry point and this process's device, signed in to the
// in-memory IM service (ImCloud); a TIMManager made beside it is another device. Callbacks and listeners run on the
// main thread.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qalsdk.service.QalService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private TIMSdkConfig sdkConfig;
    private TIMOfflinePushListener offlinePushListener;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private Handler main;
    private String loginUser = "";
    /** Set when another device signed in as this device's user; calls then fail with 6208 until it signs in again. */
    boolean kicked;
    final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        QalService.context = context.getApplicationContext();
        sdkConfig = config;
        return true;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) messageListeners.add(listener);
    }

    /** 0: the production environment, the only one the stand-in has. */
    public int getEnv() {
        return 0;
    }

    /**
     * Signs in with the userSig the app server issued to this identifier; on success the data kept for the user
     * while away (conversations, messages) reaches the listeners of the user config.
     */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (sdkConfig == null) {
            ImCloud.report(6013, callBack);
        } else if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            ImCloud.report(6017, callBack);
        } else {
            int code = ImCloud.login(this, identifier, userSig);
            if (code == 0) {
                loginUser = identifier;
                kicked = false;
            }
            ImCloud.report(code, callBack);
            if (code == 0) ImCloud.sync(this);
        }
    }

    public void logout(TIMCallBack callBack) {
        ImCloud.logout(this);
        loginUser = "";
        ImCloud.report(0, callBack);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation conversation = new TIMConversation(type, peer);
        conversation.manager = this;
        return conversation;
    }

    void post(Runnable r) {
        if (main == null) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    /** Another device signed in as this user. */
    void forceOffline() {
        loginUser = "";
        kicked = true;
        TIMUserStatusListener listener = userConfig.userStatusListener;
        if (listener != null) post(listener::onForceOffline);
    }
}
