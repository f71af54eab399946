/*
 * View callbacks for activity recommendations: one list of ActivityInfoResp to show, and a call
 * that ends the recommendation loading state.
 */
package com.renvotix.activitycenter.mvp.contract;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.ActivityInfoResp;

import java.util.List;

/**
 * describe：活动推荐界面
 */
public interface ActivityRecommendView extends BaseView {

    void hideRecommendLoading();

    void showRecommendations(List<ActivityInfoResp> data);

}
