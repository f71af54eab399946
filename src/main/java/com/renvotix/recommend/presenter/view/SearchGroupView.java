package com.renvotix.recommend.presenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.GroupInfoResp;

import java.util.List;

/**
 * Group search results.
 */
public interface SearchGroupView extends BaseView {
    /**
     * Gets one page of matching groups; a failure goes to showError.
     */
    void showGroups(List<GroupInfoResp> result);

    /** A page failed to load. */
    void showError();
}
