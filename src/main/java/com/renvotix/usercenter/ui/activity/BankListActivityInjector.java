/*
 * Dagger injector that assigns a BankListPresenter from its provider to
 * BankListActivity.mPresenter whenever injectMembers runs.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.BankListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BankListActivityInjector implements MembersInjector<BankListActivity> {
  private final Provider<BankListPresenter> provider;

  public BankListActivityInjector(Provider<BankListPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(BankListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The activity's field is written directly, so mPresenter must stay accessible from this
    // class; each call fetches again from the provider.
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<BankListActivity> create(Provider<BankListPresenter> provider) {
    return new BankListActivityInjector(provider);
  }

}
