/*
 * Dagger members injector for ChangePhoneActivity; it writes a PhonePresenter obtained from the
 * held provider into the activity's mPresenter field.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.PhonePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChangePhoneActivityInjector implements MembersInjector<ChangePhoneActivity> {
  private final Provider<PhonePresenter> provider;

  public ChangePhoneActivityInjector(Provider<PhonePresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(ChangePhoneActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Any presenter already in mPresenter is overwritten, so injecting twice replaces it with
    // whatever the provider returns next.
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<ChangePhoneActivity> create(Provider<PhonePresenter> provider) {
    return new ChangePhoneActivityInjector(provider);
  }

}
