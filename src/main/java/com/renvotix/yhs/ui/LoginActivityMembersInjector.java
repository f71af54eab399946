/*
 * Sets LoginActivity.mPresenter from a LoginPresenter provider. create() is a static shortcut for
 * the constructor, and injectMembers fills an existing activity.
 */
package com.renvotix.yhs.ui;

import com.renvotix.usercenter.injection.LoginPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the presenter field of LoginActivity with a LoginPresenter from the provider.
 */
public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> presenterProvider;

  public LoginActivityMembersInjector(Provider<LoginPresenter> presenterProvider) {
    // The assert is active only with assertions enabled; a null provider otherwise surfaces at
    // injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> presenterProvider) {
    return new LoginActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider anew instead of keeping the presenter it returned before.
    instance.mPresenter = presenterProvider.get();
  }
}
