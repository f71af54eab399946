/*
 * View contract that receives a list of GroupInfoResp groups, plus a no-argument empty-state
 * callback.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.GroupInfoResp;

import java.util.List;

public interface GroupView extends BaseView {

    void showGroups(List<GroupInfoResp> groupList);

    void showEmptyState();
}
