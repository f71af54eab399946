/*
 * Dagger factory that builds a new UrlPresenter with its no-argument constructor on each get call,
 * then runs the stored members injector on it so its fields are filled before it is returned.
 */
package com.renvotix.usercenter.injection;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DetailPresenterFactory implements Factory<UrlPresenter> {
  private final MembersInjector<UrlPresenter> presenterMembersInjector;

  public DetailPresenterFactory(MembersInjector<UrlPresenter> presenterMembersInjector) {
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
  }

  public static Factory<UrlPresenter> create(
      MembersInjector<UrlPresenter> presenterMembersInjector) {
    return new DetailPresenterFactory(presenterMembersInjector);
  }

  @Override
  public UrlPresenter get() {
    // No instance is cached, so two get calls yield two separate presenters. injectMembers fills
    // the new instance's fields and returns it.
    return MembersInjectors.injectMembers(presenterMembersInjector, new UrlPresenter());
  }
}
