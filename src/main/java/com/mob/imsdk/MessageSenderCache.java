/*
 * Keeps the results of ImDataManager.getConversationIdFor, keyed by msgId, in one shared instance
 * that is created on first use. getSenderId and remove lock on that instance, so the map is read
 * and written by one thread at a time.
 */
package com.mob.imsdk;

import com.mob.imsdk.database.ImDataManager;
import com.mob.imsdk.model.IMUser;

import java.util.HashMap;

/**
 * Who sent a stored message, looked up once in the message table and kept until removed.
 */
public class MessageSenderCache {

    private static MessageSenderCache instance;
    private final HashMap<String, String> senders = new HashMap<String, String>();

    public static synchronized MessageSenderCache getInstance() {
        if (instance == null) {
            instance = new MessageSenderCache();
        }
        return instance;
    }

    public synchronized String getSenderId(String msgId) {
        String senderId = senders.get(msgId);
        // A null result is not stored, so the next call for the same msgId queries again.
        if (senderId == null) {
            senderId = ImDataManager.getConversationIdFor(msgId);
            if (senderId != null) {
                senders.put(msgId, senderId);
            }
        }
        return senderId;
    }

    /**
     * This call is neither cached nor locked; each call asks ImDataManager.
     */
    public IMUser getUser(String id) {
        return ImDataManager.findUser(id);
    }

    public synchronized void remove(String msgId) {
        senders.remove(msgId);
    }

}
