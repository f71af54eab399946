package com.renvotix.recommend.group.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.ActivityInfoResp;

import java.util.List;

/**
 * The nearby-activities list.
 */
public interface ActivityView extends BaseView {
    /**
     * Called once per loaded page with that page's activities.
     */
    void showActivities(List<ActivityInfoResp> result);

    /** A page failed to load. */
    void showLoading2();
}
