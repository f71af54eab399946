/*
 * Dagger factory that builds a BrowsePresenter with its no-arg constructor, then runs the members
 * injector on it before returning it.
 */
package com.renvotix.chance.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class BrowsePresenterFactory implements Factory {
  private final MembersInjector<BrowsePresenter> membersInjector;

  public BrowsePresenterFactory(MembersInjector<BrowsePresenter> membersInjector) {
   assert membersInjector != null;
   this.membersInjector = membersInjector;
  }

  public static Factory<BrowsePresenter> create(MembersInjector<BrowsePresenter> membersInjector) {
    return new BrowsePresenterFactory(membersInjector);
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public BrowsePresenter createInstance() {
    return MembersInjectors.injectMembers(membersInjector, new BrowsePresenter());
  }
}
