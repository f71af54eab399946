/*
 * Factory that builds a new ActivityListPresenter on each request and fills its fields through the
 * supplied members injector.
 */
package com.renvotix.activitycenter.inject;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ActivityListPresenterProvider implements Factory {
  private final MembersInjector<ActivityListPresenter> delegate;

  public ActivityListPresenterProvider(MembersInjector<ActivityListPresenter> delegate) {
    assert delegate != null;
    this.delegate = delegate;
  }

  public static Factory<ActivityListPresenter> create(MembersInjector<ActivityListPresenter> delegate) {
    return new ActivityListPresenterProvider(delegate);
  }

  /**
   * Calls the no-argument constructor, then MembersInjectors.injectMembers runs the delegate on
   * the new object and returns it.
   */
  public ActivityListPresenter createInstance() {
    return MembersInjectors.injectMembers(delegate, new ActivityListPresenter());
  }

  @Override
  public Object get() {
    return createInstance();
  }
}
