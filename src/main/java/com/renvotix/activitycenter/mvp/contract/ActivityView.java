package com.renvotix.activitycenter.mvp.contract;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;

/**
 * describe：活动View
 */
public interface ActivityView extends BaseView {


}
