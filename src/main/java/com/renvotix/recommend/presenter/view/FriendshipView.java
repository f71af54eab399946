package com.renvotix.recommend.presenter.view;

import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

/**
 * Takes the IM profiles of users.
 */
public interface FriendshipView {
    /**
     * Gets a batch of loaded IM user profiles as one list.
     */
    void onUserProfiles(List<TIMUserProfile> profiles);
}
