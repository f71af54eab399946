/*
 * Creates a new ActivityParticipantsPresenter for every request and populates its fields through
 * the given members injector.
 */
package com.renvotix.activitycenter.inject;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ActivityParticipantsPresenterProvider implements Factory {
  private final MembersInjector<ActivityParticipantsPresenter> delegate;

  public ActivityParticipantsPresenterProvider(MembersInjector<ActivityParticipantsPresenter> delegate) {
    assert delegate != null;
    this.delegate = delegate;
  }

  public static Factory<ActivityParticipantsPresenter> create(
          MembersInjector<ActivityParticipantsPresenter> delegate) {
    return new ActivityParticipantsPresenterProvider(delegate);
  }

  /**
   * Builds with the no-argument constructor, then MembersInjectors.injectMembers applies the
   * delegate and returns the same object.
   */
  public ActivityParticipantsPresenter createInstance() {
    return MembersInjectors.injectMembers(delegate, new ActivityParticipantsPresenter());
  }

  @Override
  public Object get() {
    return createInstance();
  }
}
