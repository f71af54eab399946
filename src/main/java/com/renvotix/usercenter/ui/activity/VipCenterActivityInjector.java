/*
 * Injects a VipPresenter into VipCenterActivity.mPresenter, pulling it from the provider given at
 * construction each time injectMembers runs.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.VipPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VipCenterActivityInjector implements MembersInjector<VipCenterActivity> {
  private final Provider<VipPresenter> provider;

  public VipCenterActivityInjector(Provider<VipPresenter> provider) {
    // This null check depends on JVM assertions being enabled; without them, construction succeeds
    // with a null provider.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(VipCenterActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<VipCenterActivity> create(Provider<VipPresenter> provider) {
    return new VipCenterActivityInjector(provider);
  }

}
