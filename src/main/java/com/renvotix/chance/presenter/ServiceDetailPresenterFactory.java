/*
 * Dagger factory that creates a ServiceDetailPresenter with new, injects its fields through the
 * held members injector and returns it.
 */
package com.renvotix.chance.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ServiceDetailPresenterFactory implements Factory {
  private final MembersInjector<ServiceDetailPresenter> membersInjector;

  public ServiceDetailPresenterFactory(MembersInjector<ServiceDetailPresenter> membersInjector) {
   assert membersInjector != null;
   this.membersInjector = membersInjector;
  }

  /**
   * Returns the factory as Factory<ServiceDetailPresenter>, a typed view of the raw
   * implementation.
   */
  public static Factory<ServiceDetailPresenter> create(MembersInjector<ServiceDetailPresenter> membersInjector) {
    return new ServiceDetailPresenterFactory(membersInjector);
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public ServiceDetailPresenter createInstance() {
    // MembersInjectors.injectMembers calls the injector on the instance and hands the same
    // instance back.
    return MembersInjectors.injectMembers(membersInjector, new ServiceDetailPresenter());
  }
}
