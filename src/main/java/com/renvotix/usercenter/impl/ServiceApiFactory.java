/*
 * Produces ServiceApiImpl objects one per get() call, each new and passed through the stored
 * MembersInjector before it is returned.
 */
package com.renvotix.usercenter.impl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ServiceApiFactory implements Factory<ServiceApiImpl> {
    private final MembersInjector<ServiceApiImpl> membersInjector;

    public ServiceApiFactory(MembersInjector<ServiceApiImpl> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    /**
     * MembersInjectors.injectMembers returns the same instance it was given, once the injector has
     * filled it.
     */
    @Override
    public ServiceApiImpl get() {  return  MembersInjectors.injectMembers(membersInjector, new ServiceApiImpl());  }

    public static Factory<ServiceApiImpl> create(MembersInjector<ServiceApiImpl> membersInjector) {
        return new ServiceApiFactory(membersInjector);
    }

}
