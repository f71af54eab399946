/*
 * Dagger factory that returns a ServiceListPresenter built by its no-arg constructor and then
 * handed to the members injector for field injection.
 */
package com.renvotix.chance.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ServiceListPresenterFactory implements Factory {
  private final MembersInjector<ServiceListPresenter> membersInjector;

  public ServiceListPresenterFactory(MembersInjector<ServiceListPresenter> membersInjector) {
   assert membersInjector != null;
   this.membersInjector = membersInjector;
  }

  public static Factory<ServiceListPresenter> create(MembersInjector<ServiceListPresenter> membersInjector) {
    return new ServiceListPresenterFactory(membersInjector);
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public ServiceListPresenter createInstance() {
    return MembersInjectors.injectMembers(membersInjector, new ServiceListPresenter());
  }
}
