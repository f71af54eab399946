/*
 * Gives a CommunityApiImpl its repository by asking a Provider of CommunityRepository;
 * ActivityDetailApiFactory calls it right after construction.
 */
package com.renvotix.usercenter.impl;

import com.renvotix.usercenter.data.api2.CommunityRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ActivityDetailApiMembersInjector implements MembersInjector<CommunityApiImpl> {
    private final Provider<CommunityRepository> provider;

    public ActivityDetailApiMembersInjector(Provider<CommunityRepository> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public void injectMembers(CommunityApiImpl instance) {
        // An explicit NullPointerException with a message replaces the bare one the field write
        // would throw.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call fetches from the provider again, so two instances get whatever the provider
        // returns on two separate calls.
        instance.repository = provider.get();
    }

    public static MembersInjector<CommunityApiImpl> create(Provider<CommunityRepository> provider) {
        return new ActivityDetailApiMembersInjector(provider);
    }
}
