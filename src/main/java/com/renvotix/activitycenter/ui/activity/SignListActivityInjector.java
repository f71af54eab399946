/*
 * Dagger members injector that assigns an ActivityParticipantsPresenter from its Provider to
 * SignListActivity.mPresenter.
 */
package com.renvotix.activitycenter.ui.activity;

import com.renvotix.activitycenter.inject.ActivityParticipantsPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SignListActivityInjector implements MembersInjector<SignListActivity> {
  /**
   * A Provider is kept rather than an instance, so the presenter is resolved at injection time,
   * not when the injector is built.
   */
  private final Provider<ActivityParticipantsPresenter> presenter;

  public SignListActivityInjector(Provider<ActivityParticipantsPresenter> presenter) {
    assert presenter != null;
    this.presenter = presenter;
  }

  public static MembersInjector<SignListActivity> create(Provider<ActivityParticipantsPresenter> presenter) {
    return new SignListActivityInjector(presenter);
  }

  @Override
  public void injectMembers(SignListActivity instance) {
    // This guard keeps a null activity from reaching the field write; it throws
    // NullPointerException instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = presenter.get();
  }
}
