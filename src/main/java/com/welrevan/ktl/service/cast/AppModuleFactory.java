/*
 * Supplies an ActivityApi for Dagger. get takes a value from the ActivityApiImpl provider, hands
 * it to module.cast and returns the result. A null result from cast raises NullPointerException.
 * The provider is called on every get, so any caching must come from the provider passed in.
 */
package com.welrevan.ktl.service.cast;

import com.renvotix.usercenter.service.ActivityApi;
import com.renvotix.usercenter.impl.ActivityApiImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModuleFactory implements Factory<ActivityApi>
{
    private final AppModule module;
    private final Provider<ActivityApiImpl> provider;

    public AppModuleFactory(AppModule module, Provider<ActivityApiImpl> provider)
    {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    public static Factory<ActivityApi> create(AppModule module, Provider<ActivityApiImpl> provider)
    {
        return new AppModuleFactory(module, provider);
    }

    @Override
    public ActivityApi get()
    {
        return Preconditions.checkNotNull(module.cast(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

}
