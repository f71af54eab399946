/*
 * Returns a newly constructed UserApiImpl on each get(), injected through the stored
 * MembersInjector; no instance is cached or reused between calls.
 */
package com.renvotix.usercenter.impl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CommunityApiFactory implements Factory<UserApiImpl> {
    private final MembersInjector<UserApiImpl> membersInjector;

    public CommunityApiFactory(MembersInjector<UserApiImpl> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public UserApiImpl get() {
        return MembersInjectors.injectMembers(membersInjector, new UserApiImpl());
    }

    /**
     * Static creator with the same effect as the constructor.
     */
    public static Factory<UserApiImpl> create(MembersInjector<UserApiImpl> membersInjector) {
        return new CommunityApiFactory(membersInjector);
    }

}
