/*
 * Dagger factory that produces a CollectPresenter: a new instance from the no-arg constructor,
 * passed through the members injector and then returned.
 */
package com.renvotix.chance.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CollectPresenterFactory implements Factory {
  private final MembersInjector<CollectPresenter> membersInjector;

  public CollectPresenterFactory(MembersInjector<CollectPresenter> membersInjector) {
   assert membersInjector != null;
   this.membersInjector = membersInjector;
  }

  public static Factory<CollectPresenter> create(MembersInjector<CollectPresenter> membersInjector) {
    return new CollectPresenterFactory(membersInjector);
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public CollectPresenter createInstance() {
    // The fields are set before the presenter leaves this method.
    return MembersInjectors.injectMembers(membersInjector, new CollectPresenter());
  }
}
