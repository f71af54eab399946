// Stand-in for the Tencent IM SDK's TIMConversationExt: history, last messages, unread count, draft and recall of a conversation.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.ImCloud;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Up to count messages older than lastMsg (the newest when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        ImCloud.history(conversation, count, lastMsg, callBack);
    }

    /** The newest count messages kept for the conversation, newest first, without a round trip. */
    public List<TIMMessage> getLastMsgs(long count) {
        return ImCloud.lastMsgs(conversation, count);
    }

    public long getUnreadMessageNum() {
        return ImCloud.unread(conversation);
    }

    /** Marks the conversation read up to its newest message. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callBack) {
        // This stub ignores lastRead and always marks up to the newest; the SDK stops at lastRead.
        ImCloud.read(conversation);
        if (callBack != null) ImCloud.report(0, callBack);
    }

    /** Keeps the draft with the conversation; null clears it. */
    public void setDraft(TIMMessageDraft draft) {
        ImCloud.setDraft(conversation, draft);
    }

    public TIMMessageDraft getDraft() {
        return ImCloud.getDraft(conversation);
    }

    public boolean hasDraft() {
        return getDraft() != null;
    }

    /** Recalls a message the signed-in user sent; the other side's revoke listener hears of it. */
    public void revokeMessage(TIMMessage message, TIMCallBack callBack) {
        ImCloud.revoke(conversation, message, callBack);
    }
}
