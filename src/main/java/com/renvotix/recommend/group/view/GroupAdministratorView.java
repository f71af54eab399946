/*
 * Receives one page of members as GroupAdministratorPresenter.getGroupUsers fetched it for a role,
 * page and size.
 */
package com.renvotix.recommend.group.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.GroupUserResp;

/**
 * A group's owner and admins.
 */
public interface GroupAdministratorView extends BaseView {
    void onGroupUsersLoaded(GroupUserResp result);
}
