/*
 * Hands out UserCenterServiceImpl objects: each get() constructs a new one and runs the stored
 * MembersInjector on it, so the returned object already carries its injected fields.
 */
package com.renvotix.usercenter.impl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WalletApiFactory implements Factory<UserCenterServiceImpl> {
    private final MembersInjector<UserCenterServiceImpl> membersInjector;

    public WalletApiFactory(MembersInjector<UserCenterServiceImpl> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public UserCenterServiceImpl get() {
        return MembersInjectors.injectMembers(membersInjector, new UserCenterServiceImpl());
    }

    /**
     * Equivalent to calling the constructor; wiring code can use it to obtain a Factory typed on
     * UserCenterServiceImpl.
     */
    public static Factory<UserCenterServiceImpl> create(MembersInjector<UserCenterServiceImpl> membersInjector) {
        return new WalletApiFactory(membersInjector);
    }

}
