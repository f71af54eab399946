/*
 * Puts a LoginPresenter from the provider into Login2Activity.mPresenter. The activity passes in
 * already built, and a null one is rejected before the provider is touched.
 */
package com.renvotix.yhs.ui;

import com.renvotix.usercenter.injection.LoginPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the presenter field of Login2Activity with a LoginPresenter from the provider.
 */
public final class Login2ActivityMembersInjector implements MembersInjector<Login2Activity> {
  private final Provider<LoginPresenter> presenterProvider;

  public Login2ActivityMembersInjector(Provider<LoginPresenter> presenterProvider) {
    // Checked only when assertions are enabled; without them a null provider would fail later at
    // get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<Login2Activity> create(Provider<LoginPresenter> presenterProvider) {
    return new Login2ActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(Login2Activity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so the presenter's identity depends on how that
    // provider is bound.
    instance.mPresenter = presenterProvider.get();
  }
}
