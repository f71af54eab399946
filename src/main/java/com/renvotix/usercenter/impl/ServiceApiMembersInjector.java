/*
 * Fills ServiceApiImpl.repository with a ServiceRepository from its Provider; ServiceApiFactory
 * calls it on each new instance.
 */
package com.renvotix.usercenter.impl;

import com.renvotix.usercenter.data.api2.ServiceRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ServiceApiMembersInjector implements MembersInjector<ServiceApiImpl> {
    private final Provider<ServiceRepository> provider;

    public ServiceApiMembersInjector(Provider<ServiceRepository> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public void injectMembers(ServiceApiImpl instance) {
        // Checking for null first means the provider is never called for a missing target.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // One provider lookup per injected instance.
        instance.repository = provider.get();
    }

    public static MembersInjector<ServiceApiImpl> create(Provider<ServiceRepository> provider) {
        return new ServiceApiMembersInjector(provider);
    }
}
