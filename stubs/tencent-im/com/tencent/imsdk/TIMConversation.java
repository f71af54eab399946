// Stand-in for the Tencent IM SDK's TIMConversation: the signed-in user's conversation with one peer or group, sent
// through the device (TIMManager) it was taken from.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    TIMManager manager = TIMManager.getInstance();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends and keeps the message in both parties' history; it reaches the other side's message listeners. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        send(msg, callBack, true);
    }

    /** Sends to whoever is online now and keeps nothing (typing notices). */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        send(msg, callBack, false);
    }

    private void send(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack, boolean keep) {
        int code = ImCloud.send(manager, this, msg, keep);
        manager.post(() -> {
            msg.status = code == 0 ? TIMMessageStatus.SendSucc : TIMMessageStatus.SendFail;
            if (code == 0) callBack.onSuccess(msg);
            else callBack.onError(code, ImCloud.describe(code));
        });
    }

    /** Same peer and type. */
    boolean same(TIMConversation other) {
        return other != null && type == other.type && peer.equals(other.peer);
    }
}
