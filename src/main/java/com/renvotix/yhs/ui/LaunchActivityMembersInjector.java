/*
 * Puts a LoginPresenter from the provider into LaunchActivity.mPresenter. create() only wraps the
 * constructor, and the activity must already exist when injectMembers is called.
 */
package com.renvotix.yhs.ui;

import com.renvotix.usercenter.injection.LoginPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the presenter field of LaunchActivity with a LoginPresenter from the provider.
 */
public final class LaunchActivityMembersInjector implements MembersInjector<LaunchActivity> {
  private final Provider<LoginPresenter> presenterProvider;

  public LaunchActivityMembersInjector(Provider<LoginPresenter> presenterProvider) {
    // This check runs only with assertions enabled; otherwise a null provider is stored and fails
    // at injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LaunchActivity> create(Provider<LoginPresenter> presenterProvider) {
    return new LaunchActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection; if the provider is backed by LoginPresenterFactory, each
    // call yields a new presenter.
    instance.mPresenter = presenterProvider.get();
  }
}
