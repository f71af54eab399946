/*
 * Dagger factory that builds a new CommentPresenter with its no-argument constructor on each get
 * call and fills its fields through the stored members injector. ViewMembersInjector matches this
 * injector's type.
 */
package com.renvotix.usercenter.injection;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PresenterFactory implements Factory<CommentPresenter> {
  private final MembersInjector<CommentPresenter> presenterMembersInjector;

  public PresenterFactory(MembersInjector<CommentPresenter> presenterMembersInjector) {
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
  }

  public static Factory<CommentPresenter> create(
      MembersInjector<CommentPresenter> presenterMembersInjector) {
    return new PresenterFactory(presenterMembersInjector);
  }

  @Override
  public CommentPresenter get() {
    // Each call creates its own presenter, and injectMembers both fills and returns that same
    // instance.
    return MembersInjectors.injectMembers(presenterMembersInjector, new CommentPresenter());
  }
}
