/*
 * Supplies ActivityApiImpl objects: each get() builds a new instance and runs the stored
 * MembersInjector on it before returning it, so callers receive it with its fields already set.
 */
package com.renvotix.usercenter.impl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AccountApiFactory implements Factory<ActivityApiImpl> {
    private final MembersInjector<ActivityApiImpl> membersInjector;

    public AccountApiFactory(MembersInjector<ActivityApiImpl> membersInjector) {
        // This null check runs only when assertions are enabled with -ea.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public ActivityApiImpl get() {
        return MembersInjectors.injectMembers(membersInjector, new ActivityApiImpl());
    }

    public static Factory<ActivityApiImpl> create(MembersInjector<ActivityApiImpl> membersInjector) {
        return new AccountApiFactory(membersInjector);
    }

}
