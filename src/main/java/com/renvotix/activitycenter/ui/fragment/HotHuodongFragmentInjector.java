/*
 * Dagger members injector that gives HotHuodongFragment an ActivityListPresenter, the same
 * presenter type the center and past fragment injectors supply.
 */
package com.renvotix.activitycenter.ui.fragment;

import com.renvotix.activitycenter.inject.ActivityListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HotHuodongFragmentInjector implements MembersInjector<HotHuodongFragment> {
  private final Provider<ActivityListPresenter> presenter;

  public HotHuodongFragmentInjector(Provider<ActivityListPresenter> presenter) {
    assert presenter != null;
    this.presenter = presenter;
  }

  public static MembersInjector<HotHuodongFragment> create(Provider<ActivityListPresenter> presenter) {
    return new HotHuodongFragmentInjector(presenter);
  }

  @Override
  public void injectMembers(HotHuodongFragment instance) {
    // A null fragment throws NullPointerException and the provider is not consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This is a direct field write, so mPresenter has to be visible within this package.
    instance.mPresenter = presenter.get();
  }
}
