/*
 * Factory giving a new ActivitySearchPresenter per request, with fields filled by the delegate
 * injector.
 */
package com.renvotix.activitycenter.inject;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ActivitySearchPresenterProvider implements Factory {
  private final MembersInjector<ActivitySearchPresenter> delegate;

  public ActivitySearchPresenterProvider(MembersInjector<ActivitySearchPresenter> delegate) {
    assert delegate != null;
    this.delegate = delegate;
  }

  public static Factory<ActivitySearchPresenter> create(MembersInjector<ActivitySearchPresenter> delegate) {
    return new ActivitySearchPresenterProvider(delegate);
  }

  /**
   * new runs first, then MembersInjectors.injectMembers applies the delegate and returns the
   * injected instance.
   */
  public ActivitySearchPresenter createInstance() {
    return MembersInjectors.injectMembers(delegate, new ActivitySearchPresenter());
  }

  @Override
  public Object get() {
    return createInstance();
  }
}
