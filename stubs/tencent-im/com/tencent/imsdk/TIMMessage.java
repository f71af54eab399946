// Stand-in for the Tencent IM SDK's TIMMessage: a message and its elements; the IM service (ImCloud) stamps its
// sender, conversation, sequence and time when it is sent, and keeps one copy per party.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private static long nextId = 1;

    final List<TIMElem> elems = new ArrayList<>();
    String sender = "";
    boolean self;
    TIMConversation conversation;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    long seq, rand, time, uniqueId;

    public TIMMessage() {
        synchronized (TIMMessage.class) {
            uniqueId = nextId++;
        }
        time = System.currentTimeMillis() / 1000;
    }

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long getElementCount() {
        return elems.size();
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** The copy another party keeps: same content and stamps, seen from that party's side. */
    TIMMessage copyFor(TIMConversation theirs) {
        TIMMessage m = new TIMMessage();
        m.elems.addAll(elems);
        m.sender = sender;
        m.conversation = theirs;
        m.status = status;
        m.seq = seq;
        m.rand = rand;
        m.time = time;
        m.uniqueId = uniqueId;
        return m;
    }
}
