/*
 * Creates a new CommunityApiImpl with its no-argument constructor on every get() call and passes
 * it through the stored MembersInjector, which fills its fields before the instance is handed out.
 */
package com.renvotix.usercenter.impl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ActivityDetailApiFactory implements Factory<CommunityApiImpl> {
    private final MembersInjector<CommunityApiImpl> membersInjector;

    public ActivityDetailApiFactory(MembersInjector<CommunityApiImpl> membersInjector) {
        // Skipped when assertions are disabled, so a null injector would be kept.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public CommunityApiImpl get() {
        return MembersInjectors.injectMembers(membersInjector, new CommunityApiImpl());
    }

    public static Factory<CommunityApiImpl> create(MembersInjector<CommunityApiImpl> membersInjector) {
        return new ActivityDetailApiFactory(membersInjector);
    }

}
