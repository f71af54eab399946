// Stand-in for the Tencent IM SDK's TIMFriendshipProxy: the signed-in user's friends as synced at sign-in.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.ImCloud;
import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

public class TIMFriendshipProxy {
    private static final TIMFriendshipProxy INSTANCE = new TIMFriendshipProxy();

    public static TIMFriendshipProxy getInstance() {
        return INSTANCE;
    }

    public List<TIMUserProfile> getFriends() {
        return ImCloud.friends();
    }
}
