/*
 * Produces a fresh ActivityModel per get() call and injects its fields through the delegate.
 */
package com.renvotix.activitycenter.inject;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ActivityModelProvider implements Factory {
  private final MembersInjector<ActivityModel> delegate;

  public ActivityModelProvider(MembersInjector<ActivityModel> delegate) {
    assert delegate != null;
    this.delegate = delegate;
  }

  public static Factory<ActivityModel> create(MembersInjector<ActivityModel> delegate) {
    return new ActivityModelProvider(delegate);
  }

  /**
   * Constructs with new, so each call yields a separate object, which the delegate fills before it
   * is returned.
   */
  public ActivityModel createInstance() {
    return MembersInjectors.injectMembers(delegate, new ActivityModel());
  }

  @Override
  public Object get() {
    return createInstance();
  }
}
