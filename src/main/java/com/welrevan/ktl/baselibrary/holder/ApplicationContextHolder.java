package com.welrevan.ktl.baselibrary.holder;

import android.content.Context;

/**
 * Module giving the application component its Context.
 */
public final class ApplicationContextHolder {
    private final Context context;

    public ApplicationContextHolder(Context context) {
        // Keeps the Context as given, so pass the application context, not an activity.
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
