// Stand-in for the Tencent IM SDK's TIMConnListener: told when the connection to the IM service comes and goes.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
