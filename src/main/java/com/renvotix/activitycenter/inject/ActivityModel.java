/*
 * Presenter bound to ActivityView, with a public ActivityApi field that
 * ActivityModelMembersInjector sets.
 */
package com.renvotix.activitycenter.inject;

import com.welrevan.ktl.baselibrary.mvp.BasePresenter;
import com.renvotix.activitycenter.mvp.contract.ActivityView;
import com.renvotix.usercenter.service.ActivityApi;

public final class ActivityModel extends BasePresenter<ActivityView> {

  public ActivityApi userModel;
}
