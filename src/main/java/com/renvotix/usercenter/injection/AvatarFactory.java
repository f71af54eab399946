package com.renvotix.usercenter.injection;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds a new ServicePresenter on every get() and fills its fields with the given members injector.
 */
public final class AvatarFactory implements Factory<ServicePresenter> {
  private final MembersInjector<ServicePresenter> membersInjector;

  public AvatarFactory(MembersInjector<ServicePresenter> membersInjector) {
    // Java assertions are off by default on Android, so this check normally does not run.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static Factory<ServicePresenter> create(MembersInjector<ServicePresenter> membersInjector) {
    return new AvatarFactory(membersInjector);
  }

  @Override
  public ServicePresenter get() {
    // A new ServicePresenter is built on every call; nothing is cached here.
    return MembersInjectors.injectMembers(membersInjector, new ServicePresenter());
  }
}
