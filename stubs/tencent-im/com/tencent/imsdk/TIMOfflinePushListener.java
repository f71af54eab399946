// Stand-in for the Tencent IM SDK's TIMOfflinePushListener: told of a message that arrived while the app
// was in the background.
package com.tencent.imsdk;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
