// Stand-in for the Tencent IM SDK's TIMUserStatusListener: told when the signed-in user is forced offline.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
