/*
 * Assigns a UserApi obtained from its Provider to the repository field of a UserCenterServiceImpl;
 * WalletApiFactory invokes it for every instance it builds.
 */
package com.renvotix.usercenter.impl;

import com.renvotix.usercenter.data.api2.UserApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WalletApiMembersInjector implements MembersInjector<UserCenterServiceImpl> {
    private final Provider<UserApi> provider;

    public WalletApiMembersInjector(Provider<UserApi> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public void injectMembers(UserCenterServiceImpl instance) {
        // Null targets are refused with a message before any provider call.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.repository = provider.get();
    }

    public static MembersInjector<UserCenterServiceImpl> create(Provider<UserApi> provider) {
        return new WalletApiMembersInjector(provider);
    }
}
