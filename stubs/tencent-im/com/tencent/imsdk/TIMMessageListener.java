// Stand-in for the Tencent IM SDK's TIMMessageListener: receives the messages that reach the signed-in user.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
