/*
 * Supplies SelectBankActivity.mPresenter with a BankListPresenter read from the held provider, the
 * same presenter type BankListActivityInjector uses.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.BankListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SelectBankActivityInjector implements MembersInjector<SelectBankActivity> {
  private final Provider<BankListPresenter> provider;

  public SelectBankActivityInjector(Provider<BankListPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(SelectBankActivity instance) {
    // Fails fast on a null activity, so the provider is not asked for a presenter that could never
    // be stored.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<SelectBankActivity> create(Provider<BankListPresenter> provider) {
    return new SelectBankActivityInjector(provider);
  }

}
