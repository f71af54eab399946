/*
 * Turns a LifecycleProviderHolder into a Dagger Factory of LifecycleProvider. Each get call
 * fetches the holder's current provider, so callers see whatever the holder holds at that moment.
 * A null result becomes a NullPointerException.
 */
package com.welrevan.ktl.baselibrary.holder;

import com.trello.rxlifecycle3.LifecycleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LifecycleFactory implements Factory<LifecycleProvider<?>>
{
    private final LifecycleProviderHolder module;

    public LifecycleFactory(LifecycleProviderHolder module)
    {
        assert module != null;
        this.module = module;
    }

    public static Factory<LifecycleProvider<?>> create(LifecycleProviderHolder module)
    {
        return new LifecycleFactory(module);
    }

    @Override
    public LifecycleProvider<?> get()
    {
        return Preconditions.checkNotNull(module.getLifecycleProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
