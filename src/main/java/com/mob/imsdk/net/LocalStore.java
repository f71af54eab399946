/*
 * Keeps the signed-in user's map and the last message time in an l store created on first use.
 * Every accessor calls ensureStore first, so any of them may be the first call made.
 */
package com.mob.imsdk.net;

import com.mob.tools.c.l;

import java.util.HashMap;

public class LocalStore {
    
    // 本地存储
    private static l store;

    // 获取用户信息
    public static HashMap<String, Object> getUser() {
        ensureStore();
        return (HashMap<String, Object>) store.f("USER");
    }

    // 保存最后一条消息的时间
    public static void setLastMsgTime(long newTime) {
        ensureStore();
        store.a("lastMsgCT", Long.valueOf(newTime));
    }

    // 保存用户信息，传入null时删除
    public static void setUser(HashMap<String, Object> user) {
        ensureStore();
        if (user == null) {
            store.g("USER");
        } else {
            store.a("USER", user);
        }
    }

    // 获取保存的最后一条消息的时间
    public static long getLastMsgTime() {
        ensureStore();
        return store.d("lastMsgCT");
    }

    /**
     * The method lock keeps two first callers from each creating a store; a("IM_SDK", 1) runs
     * right after construction.
     */
    private static synchronized void ensureStore() {
        if (store == null) {
            store = new l(com.mob.MobSDK.b());
            store.a("IM_SDK", 1);
        }
    }
}
