/*
 * Supplies a UserListApi for Dagger. get pulls a UserApiImpl from the provider, runs it through
 * UserListApiModule.cast and returns the result. A null result raises NullPointerException. The
 * provider is called on every get, so any reuse of one instance must come from the provider passed
 * in.
 */
package com.welrevan.ktl.service.cast;

import com.renvotix.usercenter.service.UserListApi;
import com.renvotix.usercenter.impl.UserApiImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserListApiFactory implements Factory<UserListApi>
{
    private final UserListApiModule module;
    private final Provider<UserApiImpl> provider;

    public UserListApiFactory(UserListApiModule module, Provider<UserApiImpl> provider)
    {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    public static Factory<UserListApi> create(UserListApiModule module, Provider<UserApiImpl> provider)
    {
        return new UserListApiFactory(module, provider);
    }

    @Override
    public UserListApi get()
    {
        return Preconditions.checkNotNull(module.cast(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

}
