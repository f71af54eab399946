/*
 * Logs the IM SDK's forced-offline and expired-signature events at debug level and does nothing
 * else.
 */
package com.renvotix.yhs.ui

import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMUserStatusListener

class UserStatusListener : TIMUserStatusListener {


    override fun onForceOffline() {
        Logger.d("被其他终端踢下线")
    }

    override fun onUserSigExpired() {
        Logger.d("用户签名过期了，需要刷新userSig重新登录SDK")
    }
}
