/*
 * Supplies a UserCenterApi for Dagger. On each get it asks the provider for a
 * UserCenterServiceImpl, hands it to UserCenterApiModule.cast and returns the result. It fails
 * with NullPointerException if cast returns null. Nothing is cached here, so repeated gets repeat
 * both the provider call and the cast.
 */
package com.welrevan.ktl.service.cast;

import com.renvotix.usercenter.service.UserCenterApi;
import com.renvotix.usercenter.impl.UserCenterServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserCenterApiFactory implements Factory<UserCenterApi>
{
    private final UserCenterApiModule module;
    private final Provider<UserCenterServiceImpl> provider;

    public UserCenterApiFactory(UserCenterApiModule module, Provider<UserCenterServiceImpl> provider)
    {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    public static Factory<UserCenterApi> create(UserCenterApiModule module, Provider<UserCenterServiceImpl> provider)
    {
        return new UserCenterApiFactory(module, provider);
    }

    @Override
    public UserCenterApi get()
    {
        return Preconditions.checkNotNull(module.cast(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

}
