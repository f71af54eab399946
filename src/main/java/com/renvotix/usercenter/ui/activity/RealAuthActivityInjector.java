/*
 * Members injector for RealAuthActivity that stores a ProfilePresenter2 from the held provider
 * into mPresenter whenever injectMembers runs.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.ProfilePresenter2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RealAuthActivityInjector implements MembersInjector<RealAuthActivity> {
  private final Provider<ProfilePresenter2> provider;

  public RealAuthActivityInjector(Provider<ProfilePresenter2> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(RealAuthActivity instance) {
    // A null activity raises a NullPointerException with a fixed message, and the provider is
    // never called for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<RealAuthActivity> create(Provider<ProfilePresenter2> provider) {
    return new RealAuthActivityInjector(provider);
  }

}
