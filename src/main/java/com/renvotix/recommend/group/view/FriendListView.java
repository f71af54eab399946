package com.renvotix.recommend.group.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.AttentionFollowResp;
import com.welrevan.ktl.provider.data.FollowResp;

/**
 * One tab of the relationship list (follows, fans or friends).
 */
public interface FriendListView extends BaseView {
    void showAttentionResult(AttentionFollowResp result);

    /** A page failed to load. */
    void onRequestFailed();

    /**
     * position is the row the follow started from, handed back unchanged.
     */
    void onFollowSuccess(FollowResp result, int position);

    /**
     * Same position rule as onFollowSuccess.
     */
    void onUnfollowSuccess(FollowResp result, int position);
}
