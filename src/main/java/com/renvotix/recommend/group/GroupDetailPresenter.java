/*
 * Presenter for a GroupListView whose only own member is the injected CommunityApi userCenter, set
 * after the empty constructor runs.
 */
package com.renvotix.recommend.group;

import com.welrevan.ktl.baselibrary.mvp.BasePresenter;
import com.renvotix.recommend.group.view.GroupListView;
import com.renvotix.usercenter.service.CommunityApi;

import javax.inject.Inject;

public final class GroupDetailPresenter extends BasePresenter<GroupListView>
{
    @Inject
    public CommunityApi userCenter;

    public GroupDetailPresenter()
    {
    }

}
