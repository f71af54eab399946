/*
 * Supplies a CommunityApi for Dagger. On every get it pulls a CommunityApiImpl from the injected
 * provider, passes it through CommunityApiModule.cast and returns what comes back. A null result
 * throws NullPointerException with a fixed message. This class keeps no instance of its own
 * between calls.
 */
package com.welrevan.ktl.service.cast;

import com.renvotix.usercenter.service.CommunityApi;
import com.renvotix.usercenter.impl.CommunityApiImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CommunityApiFactory implements Factory<CommunityApi>
{
    private final CommunityApiModule module;
    private final Provider<CommunityApiImpl> provider;

    public CommunityApiFactory(CommunityApiModule module, Provider<CommunityApiImpl> provider)
    {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    public static Factory<CommunityApi> create(CommunityApiModule module, Provider<CommunityApiImpl> provider)
    {
        return new CommunityApiFactory(module, provider);
    }

    @Override
    public CommunityApi get()
    {
        return Preconditions.checkNotNull(module.cast(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

}
