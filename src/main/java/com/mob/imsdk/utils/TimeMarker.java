package com.mob.imsdk.utils;

import com.mob.imsdk.net.LocalStore;

/**
 * Keeps the create time of the newest stored message; the next sign-in sends it to the server as ct.
 */
public class TimeMarker {

    /**
     * Synchronized so the read and the write can't interleave, and the stored time only grows
     * through here.
     */
    public static synchronized void mark(long createTime) {
        if (createTime > LocalStore.getLastMsgTime()) {
            LocalStore.setLastMsgTime(createTime);
        }
    }

}
