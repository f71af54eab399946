/*
 * Adapts an ApplicationContextHolder to Dagger's Factory. get reads the holder's Context on every
 * call, with no caching in this class, and throws NullPointerException if that Context is null.
 * create is a static shortcut for the constructor.
 */
package com.welrevan.ktl.baselibrary.holder;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationContextFactory implements Factory<Context>
{
    private final ApplicationContextHolder module;

    public ApplicationContextFactory(ApplicationContextHolder module)
    {
        assert module != null;
        this.module = module;
    }

    public static Factory<Context> create(ApplicationContextHolder module)
    {
        return new ApplicationContextFactory(module);
    }

    @Override
    public Context get()
    {
        return Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
