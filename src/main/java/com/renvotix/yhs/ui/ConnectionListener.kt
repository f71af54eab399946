/*
 * Logs the IM SDK's connection events (connected, disconnected, Wi-Fi needing authentication) at
 * debug level and takes no other action on any of them.
 */
package com.renvotix.yhs.ui

import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMConnListener

class ConnectionListener : TIMConnListener {

    override fun onConnected() {
        Logger.d("onConnected")
    }

    override fun onDisconnected(code: Int, desc: String?) {
        Logger.d("onDisconnected")
    }

    override fun onWifiNeedAuth(name: String?) {
        Logger.d("onWifiNeedAuth")
    }
}
