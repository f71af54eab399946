/*
 * Injects a NearbyUserRepository, taken from its Provider, into the repository field of a
 * UserApiImpl; CommunityApiFactory runs it on each object it builds.
 */
package com.renvotix.usercenter.impl;

import com.renvotix.usercenter.data.api2.NearbyUserRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CommunityApiMembersInjector implements MembersInjector<UserApiImpl> {
    private final Provider<NearbyUserRepository> provider;

    public CommunityApiMembersInjector(Provider<NearbyUserRepository> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public void injectMembers(UserApiImpl instance) {
        // A null instance fails here with a descriptive message before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.repository = provider.get();
    }

    public static MembersInjector<UserApiImpl> create(Provider<NearbyUserRepository> provider) {
        return new CommunityApiMembersInjector(provider);
    }
}
