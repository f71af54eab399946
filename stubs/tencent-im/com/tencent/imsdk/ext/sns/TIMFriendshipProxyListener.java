// Stand-in for the Tencent IM SDK's TIMFriendshipProxyListener: told of changes to the signed-in user's friends.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

public interface TIMFriendshipProxyListener {
    void OnAddFriends(List<TIMUserProfile> users);

    void OnDelFriends(List<String> identifiers);

    void OnFriendProfileUpdate(List<TIMUserProfile> profiles);
}
