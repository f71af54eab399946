package com.welrevan.ktl.provider.im;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * 鉴权接口
 */
public class ImAuth {

    /**
     * Logs in to the IM SDK; does nothing if the user name or signature is null.
     */
    public static void login2(String username, String usersig, TIMCallBack callBack) {
        // When either argument is null, it returns without calling callBack.
        if (null == username || null == usersig) return;
        TIMManager.getInstance().login(username, usersig, callBack);
    }

    /**
     * Logs out of the IM SDK.
     */
    public static void logout2(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }
}
