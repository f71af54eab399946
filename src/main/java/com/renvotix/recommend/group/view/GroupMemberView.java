package com.renvotix.recommend.group.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.GroupUserResp;

/**
 * A group's members.
 */
public interface GroupMemberView extends BaseView {
    /**
     * One page of members; a failed page calls onLoadError instead.
     */
    void onGroupUsersLoaded(GroupUserResp result);

    /** A page failed to load. */
    void onLoadError();

    /** A member's role was changed. */
    void onActionResult(boolean result);
}
