package com.renvotix.usercenter.injection;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds a new ChancePresenter on every get() and fills its fields with the given members injector.
 */
public final class ChancePresenterFactory implements Factory<ChancePresenter> {
  private final MembersInjector<ChancePresenter> membersInjector;

  public ChancePresenterFactory(MembersInjector<ChancePresenter> membersInjector) {
    // Java assertions are off by default on Android, so this check normally does not run.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static Factory<ChancePresenter> create(MembersInjector<ChancePresenter> membersInjector) {
    return new ChancePresenterFactory(membersInjector);
  }

  @Override
  public ChancePresenter get() {
    // A new ChancePresenter is built on every call; nothing is cached here.
    return MembersInjectors.injectMembers(membersInjector, new ChancePresenter());
  }
}
