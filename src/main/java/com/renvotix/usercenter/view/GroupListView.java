/*
 * View contract for a list of GroupInfoResp entries, with a separate callback for the empty case.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.GroupInfoResp;

import java.util.List;

public interface GroupListView extends BaseView {

    void showGroupList(List<GroupInfoResp> groupList);

    void showEmptyState();
}
