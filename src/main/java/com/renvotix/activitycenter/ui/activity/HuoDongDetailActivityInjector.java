/*
 * Dagger members injector that writes a CreateActivityPresenter from its Provider into the
 * mPresenter field of a HuoDongDetailActivity.
 */
package com.renvotix.activitycenter.ui.activity;

import com.renvotix.activitycenter.inject.CreateActivityPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HuoDongDetailActivityInjector implements MembersInjector<HuoDongDetailActivity> {
  private final Provider<CreateActivityPresenter> presenter;

  public HuoDongDetailActivityInjector(Provider<CreateActivityPresenter> presenter) {
    assert presenter != null;
    this.presenter = presenter;
  }

  public static MembersInjector<HuoDongDetailActivity> create(Provider<CreateActivityPresenter> presenter) {
    return new HuoDongDetailActivityInjector(presenter);
  }

  @Override
  public void injectMembers(HuoDongDetailActivity instance) {
    // A null target is rejected with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned directly, so mPresenter must be visible from this package and cannot
    // be private.
    instance.mPresenter = presenter.get();
  }
}
