package com.renvotix.recommend.presenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.GroupInfoResp;

import java.util.List;

/**
 * The directory of groups, clubs or chambers.
 */
public interface GroupListView2 extends BaseView {
    /**
     * Gets one loaded page of groups; a failed page goes to onLoadError instead.
     */
    void onGroupsLoaded(List<GroupInfoResp> result);

    /** A page failed to load. */
    void onLoadError();
}
