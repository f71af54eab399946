/*
 * View callbacks for an activity list screen: showActivities and showMoreActivities take lists of
 * ActivityInfoResp, alongside showEmpty and hideLoading.
 */
package com.renvotix.activitycenter.mvp.contract;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.ActivityInfoResp;

import java.util.List;

/**
 * describe：活动列表
 */
public interface ActivityListView extends BaseView {

    void hideLoading();

    void showActivities(List<ActivityInfoResp> datas);

    void showMoreActivities(List<ActivityInfoResp> datas);

    void showEmpty();

}
