/*
 * Supplies a newly built CreateActivityPresenter on each get() call, with fields set by the
 * delegate injector.
 */
package com.renvotix.activitycenter.inject;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CreateActivityPresenterProvider implements Factory {
  private final MembersInjector<CreateActivityPresenter> delegate;

  public CreateActivityPresenterProvider(MembersInjector<CreateActivityPresenter> delegate) {
    assert delegate != null;
    this.delegate = delegate;
  }

  public static Factory<CreateActivityPresenter> create(MembersInjector<CreateActivityPresenter> delegate) {
    return new CreateActivityPresenterProvider(delegate);
  }

  /**
   * Constructs with the no-argument constructor, and MembersInjectors.injectMembers runs the
   * delegate on it before returning it.
   */
  public CreateActivityPresenter createInstance() {
    return MembersInjectors.injectMembers(delegate, new CreateActivityPresenter());
  }

  @Override
  public Object get() {
    return createInstance();
  }
}
