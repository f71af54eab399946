/*
 * Dagger members injector that sets SignUpDetailActivity.mPresenter from a Provider of
 * ActivityModel.
 */
package com.renvotix.activitycenter.ui.activity;

import com.renvotix.activitycenter.inject.ActivityModel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SignUpDetailActivityInjector implements MembersInjector<SignUpDetailActivity> {
  /**
   * Named presenter, but it provides ActivityModel, so the activity's mPresenter field has to
   * accept an ActivityModel.
   */
  private final Provider<ActivityModel> presenter;

  public SignUpDetailActivityInjector(Provider<ActivityModel> presenter) {
    assert presenter != null;
    this.presenter = presenter;
  }

  public static MembersInjector<SignUpDetailActivity> create(Provider<ActivityModel> presenter) {
    return new SignUpDetailActivityInjector(presenter);
  }

  @Override
  public void injectMembers(SignUpDetailActivity instance) {
    // A null instance fails at once with NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called once per injection.
    instance.mPresenter = presenter.get();
  }
}
