/*
 * Supplies BoundBankActivity with a BankInfoPresenter: the provider captured at construction is
 * queried on every injectMembers call, and the result is stored in mPresenter.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.BankInfoPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BoundBankActivityInjector implements MembersInjector<BoundBankActivity> {
  private final Provider<BankInfoPresenter> provider;

  public BoundBankActivityInjector(Provider<BankInfoPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(BoundBankActivity instance) {
    // A null activity fails fast with a NullPointerException carrying a fixed message, before any
    // presenter is requested.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<BoundBankActivity> create(Provider<BankInfoPresenter> provider) {
    return new BoundBankActivityInjector(provider);
  }

}
