package com.renvotix.recommend.group.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.GroupInfoResp;

import java.util.List;

/**
 * One tab of the user's groups, clubs or chambers.
 */
public interface GroupListView3 extends BaseView {
    /**
     * The groups of one tab; a failed load calls showLoading2 instead.
     */
    void showGroupList(List<GroupInfoResp> result);

    /** The list failed to load. */
    void showLoading2();
}
