// Stands in for MobUser (obfuscated com.mob.b_2): the user signed in to MobSDK. a()..f() are
// isAnonymous, getMobUserId, getId, getNickName, getAvatar, getExtraInfo; b_3 is UserWatcher.
// signIn / signOut are how the host app tells MobSDK who is signed in; every watcher is told.
package com.mob;

import java.util.HashMap;

public class b_2 {
    private final String muid, id, nickname, avatar;
    private final HashMap<String, Object> extra;

    public interface b_3 {
        void a(b_2 user);
    }

    private b_2(String muid, String id, String nickname, String avatar, HashMap<String, Object> extra) {
        this.muid = muid;
        this.id = id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.extra = extra;
    }

    public static void signIn(String muid, String id, String nickname, String avatar, HashMap<String, Object> extra) {
        MobSDK.userChanged(new b_2(muid, id, nickname, avatar, extra));
    }

    public static void signOut() {
        MobSDK.userChanged(new b_2(null, null, null, null, null));
    }

    public boolean a() {
        return muid == null;
    }

    public String b() {
        return muid;
    }

    public String c() {
        return id;
    }

    public String d() {
        return nickname;
    }

    public String e() {
        return avatar;
    }

    public HashMap<String, Object> f() {
        return extra;
    }
}
