/*
 * Declares the injection entry points for the activity-centre screens. There is one inject
 * overload per concrete fragment or activity type, and each takes the screen instance whose
 * members are to be filled.
 */
package com.welrevan.ktl.activitycenter.di;

import com.renvotix.activitycenter.ui.activity.CreateHuodongActivity;
import com.renvotix.activitycenter.ui.activity.HuoDongDetailActivity;
import com.renvotix.activitycenter.ui.activity.PayDetailActivity;
import com.renvotix.activitycenter.ui.activity.RichTextActivity;
import com.renvotix.activitycenter.ui.activity.SearchHuodongActivity;
import com.renvotix.activitycenter.ui.activity.SignListActivity;
import com.renvotix.activitycenter.ui.activity.SignUpDetailActivity;
import com.renvotix.activitycenter.ui.fragment.ActivityCenterFragment;
import com.renvotix.activitycenter.ui.fragment.HotHuodongFragment;
import com.renvotix.activitycenter.ui.fragment.PastHuodongFragment;

/**
 * Overloads are resolved at compile time from the argument's static type, so each caller must pass
 * its own concrete screen type. A reference typed only as a plain Activity or Fragment matches
 * none of these ten overloads.
 */
public interface ActivityCenterInjector {

    void inject(ActivityCenterFragment activityCenterFragment);

    void inject(HotHuodongFragment hotHuodongFragment);

    void inject(PastHuodongFragment pastHuodongFragment);

    void inject(HuoDongDetailActivity huoDongDetailActivity);

    void inject(SearchHuodongActivity activity);

    void inject(RichTextActivity activity);

    void inject(SignListActivity activity);

    void inject(CreateHuodongActivity activity);

    void inject(SignUpDetailActivity activity);

    void inject(PayDetailActivity activity);

}
