package com.renvotix.recommend.presenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.DynamicResp;

import java.util.List;

/**
 * A group's milestone posts.
 */
public interface DynamicListView extends BaseView {
    /**
     * Gets one loaded page of milestone posts.
     */
    void showDynamics(List<DynamicResp> result);

    /** A page failed to load. */
    void showError();
}
