/*
 * Dagger members injector that sets a CreateHuodongActivity's mPresenter to an ActivityPresenter2
 * obtained from the held Provider.
 */
package com.renvotix.activitycenter.ui.activity;

import com.renvotix.usercenter.injection.ActivityPresenter2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CreateHuodongActivityInjector implements MembersInjector<CreateHuodongActivity> {
  private final Provider<ActivityPresenter2> presenter;

  public CreateHuodongActivityInjector(Provider<ActivityPresenter2> presenter) {
    // A Java assert runs only when assertions are enabled, so a null provider can otherwise get
    // through here and fail at injection.
    assert presenter != null;
    this.presenter = presenter;
  }

  public static MembersInjector<CreateHuodongActivity> create(Provider<ActivityPresenter2> presenter) {
    return new CreateHuodongActivityInjector(presenter);
  }

  @Override
  public void injectMembers(CreateHuodongActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get once, so the provider's scope decides whether activities share a
    // presenter.
    instance.mPresenter = presenter.get();
  }
}
