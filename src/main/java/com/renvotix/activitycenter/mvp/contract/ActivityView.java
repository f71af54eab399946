package com.renvotix.activitycenter.mvp.contract;

import com.welrevan.ktl.baselibrary.presenter.view.BaseView;

/**
 * describe：活动View
 */
public interface ActivityView extends BaseView {


}
