/*
 * Produces DynamicListPresenter instances: get constructs a fresh one with the no-argument
 * constructor and runs the stored members injector on it, so callers receive a presenter whose
 * injected fields are already set.
 */
package com.renvotix.recommend.group;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DynamicListPresenterFactory implements Factory<DynamicListPresenter> {
  private final MembersInjector<DynamicListPresenter> membersInjector;

  public DynamicListPresenterFactory(MembersInjector<DynamicListPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public DynamicListPresenter get() {
    // MembersInjectors.injectMembers runs the injector and returns the same instance.
    return MembersInjectors.injectMembers(membersInjector, new DynamicListPresenter());
  }

  public static Factory<DynamicListPresenter> create(
      MembersInjector<DynamicListPresenter> membersInjector) {
    return new DynamicListPresenterFactory(membersInjector);
  }
}
