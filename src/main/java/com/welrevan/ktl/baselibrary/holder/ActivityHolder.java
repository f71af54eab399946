package com.welrevan.ktl.baselibrary.holder;

import android.app.Activity;

/**
 * Module giving the activity-scoped component its Activity.
 */
public final class ActivityHolder {
    private final Activity activity;

    public ActivityHolder(Activity activity) {
        // Keeps the activity alive while held, so scope this holder no wider than the activity.
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
