// Stand-in for the Tencent IM SDK's TIMMessageExt: more operations on a message.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.ImCloud;
import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage message;

    public TIMMessageExt(TIMMessage message) {
        this.message = message;
    }

    public TIMMessageLocator getMessageLocator() {
        return ImCloud.locator(message);
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        TIMMessageLocator mine = getMessageLocator();
        return mine.conversation.equals(locator.conversation) && mine.seq == locator.seq && mine.rand == locator.rand
                && mine.timestamp == locator.timestamp;
    }

    /** Deletes the message from the signed-in user's copy of the conversation. */
    public boolean remove() {
        return ImCloud.remove(message);
    }
}
