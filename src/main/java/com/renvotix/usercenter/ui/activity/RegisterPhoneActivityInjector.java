/*
 * Dagger members injector that gives RegisterPhoneActivity a LoginPresenter2 taken from its
 * provider on each injectMembers call.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.LoginPresenter2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RegisterPhoneActivityInjector implements MembersInjector<RegisterPhoneActivity> {
  private final Provider<LoginPresenter2> provider;

  public RegisterPhoneActivityInjector(Provider<LoginPresenter2> provider) {
    assert provider != null;
    // The provider field is final, so an injector stays bound to one provider for its lifetime.
    this.provider = provider;
  }

  @Override
  public void injectMembers(RegisterPhoneActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<RegisterPhoneActivity> create(Provider<LoginPresenter2> provider) {
    // Wraps the constructor; callers get the MembersInjector interface type.
    return new RegisterPhoneActivityInjector(provider);
  }

}
