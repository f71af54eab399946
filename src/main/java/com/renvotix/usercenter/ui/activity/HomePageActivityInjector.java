/*
 * Dagger members injector that sets HomePageActivity.mPresenter to a RecommendPresenter from the
 * stored provider each time injectMembers is invoked.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.RecommendPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomePageActivityInjector implements MembersInjector<HomePageActivity> {
  private final Provider<RecommendPresenter> provider;

  public HomePageActivityInjector(Provider<RecommendPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(HomePageActivity instance) {
    // The explicit check gives a NullPointerException with a clear message instead of one raised
    // by the field write below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<HomePageActivity> create(Provider<RecommendPresenter> provider) {
    return new HomePageActivityInjector(provider);
  }

}
