/*
 * Adapts an ActivityHolder to Dagger's Factory interface. Each get call asks the holder for its
 * Activity and throws NullPointerException with a fixed message when the holder returns null.
 */
package com.welrevan.ktl.baselibrary.holder;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityProvider implements Factory<Activity>
{
    private final ActivityHolder module;

    public ActivityProvider(ActivityHolder module)
    {
        assert module != null;
        this.module = module;
    }

    public static Factory<Activity> create(ActivityHolder module)
    {
        return new ActivityProvider(module);
    }

    @Override
    public Activity get()
    {
        return Preconditions.checkNotNull(module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
