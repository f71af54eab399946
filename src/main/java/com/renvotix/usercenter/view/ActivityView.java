/*
 * View contract for activity data: one callback takes a list of ActivityInfoResp, and another
 * handles the empty case.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.ActivityInfoResp;

import java.util.List;

public interface ActivityView extends BaseView {

    void showActivities(List<ActivityInfoResp> activityInfoList);

    void showEmptyState();
}
