/*
 * Dagger factory that builds a UserServicePresenter with new and runs the held members injector on
 * it before returning it.
 */
package com.renvotix.chance.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserServicePresenterFactory implements Factory {
  private final MembersInjector<UserServicePresenter> membersInjector;

  public UserServicePresenterFactory(MembersInjector<UserServicePresenter> membersInjector) {
   assert membersInjector != null;
   this.membersInjector = membersInjector;
  }

  public static Factory<UserServicePresenter> create(MembersInjector<UserServicePresenter> membersInjector) {
    return new UserServicePresenterFactory(membersInjector);
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public UserServicePresenter createInstance() {
    return MembersInjectors.injectMembers(membersInjector, new UserServicePresenter());
  }
}
