/*
 * Sets the repository field of an ActivityApiImpl from a Provider of ActivityRepository, and is
 * what AccountApiFactory runs on every object it creates.
 */
package com.renvotix.usercenter.impl;

import com.renvotix.usercenter.data.api2.ActivityRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AccountApiMembersInjector implements MembersInjector<ActivityApiImpl> {
    private final Provider<ActivityRepository> provider;

    public AccountApiMembersInjector(Provider<ActivityRepository> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public void injectMembers(ActivityApiImpl instance) {
        // Rejects a null target up front with a message naming the cause.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // provider.get() runs once per injection.
        instance.repository = provider.get();
    }

    public static MembersInjector<ActivityApiImpl> create(Provider<ActivityRepository> provider) {
        return new AccountApiMembersInjector(provider);
    }
}
