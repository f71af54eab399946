/*
 * Sets MainActivity.mPresenter from a HomePresenter provider. It is created through the static
 * create() and run on an already built activity, rejecting null first.
 */
package com.renvotix.yhs.ui;

import com.renvotix.usercenter.injection.HomePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the presenter field of MainActivity with a HomePresenter from the provider.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<HomePresenter> presenterProvider;

  public MainActivityMembersInjector(Provider<HomePresenter> presenterProvider) {
    // Only with assertions enabled does this catch a null provider; otherwise it fails at the
    // first get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<HomePresenter> presenterProvider) {
    return new MainActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked each time; when backed by OrderFactory, a new HomePresenter arrives
    // per call.
    instance.mPresenter = presenterProvider.get();
  }
}
