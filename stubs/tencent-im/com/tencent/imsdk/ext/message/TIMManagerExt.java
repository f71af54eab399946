// Stand-in for the Tencent IM SDK's TIMManagerExt: the signed-in user's conversation list.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.ImCloud;
import com.tencent.imsdk.TIMConversation;

import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt instance = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return instance;
    }

    /** Newest first. */
    public List<TIMConversation> getConversationList() {
        return ImCloud.conversations();
    }
}
