// Stand-in for the Tencent IM SDK's TIMMessageLocator: what identifies one message in a conversation.
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
    final String conversation;
    final long seq;
    final long rand;
    final long timestamp;

    /** Built by the stand-in from a message's conversation and stamps. */
    public TIMMessageLocator(String conversation, long seq, long rand, long timestamp) {
        this.conversation = conversation;
        this.seq = seq;
        this.rand = rand;
        this.timestamp = timestamp;
    }
}
