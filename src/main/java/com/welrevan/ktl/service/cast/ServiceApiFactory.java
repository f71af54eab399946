/*
 * Supplies a ServiceApi for Dagger. get takes a ServiceApiImpl from the provider, hands it to
 * ServiceApiModule.cast and returns the result. A null result raises NullPointerException. The
 * provider is queried on every get, so whether callers share one instance depends on the provider
 * given to create.
 */
package com.welrevan.ktl.service.cast;

import com.renvotix.usercenter.service.ServiceApi;
import com.renvotix.usercenter.impl.ServiceApiImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceApiFactory implements Factory<ServiceApi>
{
    private final ServiceApiModule module;
    private final Provider<ServiceApiImpl> provider;

    public ServiceApiFactory(ServiceApiModule module, Provider<ServiceApiImpl> provider)
    {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    public static Factory<ServiceApi> create(ServiceApiModule module, Provider<ServiceApiImpl> provider)
    {
        return new ServiceApiFactory(module, provider);
    }

    @Override
    public ServiceApi get()
    {
        return Preconditions.checkNotNull(module.cast(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

}
