/*
 * Callbacks for a paged list of nearby users who can be followed or unfollowed row by row.
 */
package com.renvotix.recommend.group.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.FollowResp;
import com.welrevan.ktl.provider.data.User;

import java.util.List;

/**
 * Nearby people.
 */
public interface UserView extends BaseView {
    void showUsers(List<User> result);

    /**
     * position is the row the follow began from, returned so only that row needs updating.
     */
    void onFollowSuccess(FollowResp result, int position);

    void onUnfollowSuccess(FollowResp result, int position);

    /** A page failed to load. */
    void showLoading2();
}
