/*
 * Supplies ServiceCategoryPresenter instances: each get() builds one with the no-argument
 * constructor and runs the members injector held since construction over it, so its fields are set
 * before the caller sees it.
 */
package com.renvotix.usercenter.injection;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds a new ServiceCategoryPresenter on every get() and fills its fields with the given members injector.
 */
public final class ServiceCategoryPresenterFactory implements Factory<ServiceCategoryPresenter> {
  private final MembersInjector<ServiceCategoryPresenter> membersInjector;

  public ServiceCategoryPresenterFactory(MembersInjector<ServiceCategoryPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static Factory<ServiceCategoryPresenter> create(MembersInjector<ServiceCategoryPresenter> membersInjector) {
    return new ServiceCategoryPresenterFactory(membersInjector);
  }

  @Override
  public ServiceCategoryPresenter get() {
    // Nothing is cached, so two get() calls give two separate presenters, each injected on its
    // own.
    return MembersInjectors.injectMembers(membersInjector, new ServiceCategoryPresenter());
  }
}
