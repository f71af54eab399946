/*
 * Each get pulls a UserCenterServiceImpl from the provider, passes it through module.cast and
 * returns the resulting UserCenterApi; a null result throws NullPointerException. The
 * constructor's asserts run only when assertions are enabled. Without them, a null module or
 * provider is accepted and only fails with a NullPointerException on the first get.
 */
package com.welrevan.ktl.service.cast;

import com.renvotix.usercenter.service.UserCenterApi;
import com.renvotix.usercenter.impl.UserCenterServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Binds the same type as UserCenterApiFactory, UserCenterApi from UserCenterServiceImpl, but goes
 * through UserCenterApiModule.cast instead.
 */
public final class SecondUserCenterApiFactory implements Factory<UserCenterApi>
{
    private final UserCenterApiModule module;
    private final Provider<UserCenterServiceImpl> provider;

    public SecondUserCenterApiFactory(UserCenterApiModule module, Provider<UserCenterServiceImpl> provider)
    {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    public static Factory<UserCenterApi> create(UserCenterApiModule module, Provider<UserCenterServiceImpl> provider)
    {
        return new SecondUserCenterApiFactory(module, provider);
    }

    @Override
    public UserCenterApi get()
    {
        return Preconditions.checkNotNull(module.cast(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

}
