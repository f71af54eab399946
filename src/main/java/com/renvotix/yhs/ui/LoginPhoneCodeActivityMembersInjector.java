/*
 * Sets LoginPhoneCodeActivity.mPresenter from a LoginPresenter2 provider. In the component that
 * presenter's injector is the one named RegisterPresenterInjector. The activity must already
 * exist.
 */
package com.renvotix.yhs.ui;

import com.renvotix.usercenter.injection.LoginPresenter2;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the presenter field of LoginPhoneCodeActivity with a LoginPresenter2 from the provider.
 */
public final class LoginPhoneCodeActivityMembersInjector implements MembersInjector<LoginPhoneCodeActivity> {
  private final Provider<LoginPresenter2> presenterProvider;

  public LoginPhoneCodeActivityMembersInjector(Provider<LoginPresenter2> presenterProvider) {
    // Only with assertions enabled does this stop a null provider; otherwise it fails on first
    // injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginPhoneCodeActivity> create(Provider<LoginPresenter2> presenterProvider) {
    return new LoginPhoneCodeActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginPhoneCodeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every call, so a factory-backed provider gives a fresh, fully injected
    // LoginPresenter2.
    instance.mPresenter = presenterProvider.get();
  }
}
