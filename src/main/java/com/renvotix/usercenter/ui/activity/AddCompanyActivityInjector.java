/*
 * Members injector for AddCompanyActivity that sets its mPresenter field to a UnitInfoPresenter
 * from the held provider, the same presenter type AddCompany2ActivityInjector supplies.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.UnitInfoPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AddCompanyActivityInjector implements MembersInjector<AddCompanyActivity> {
  private final Provider<UnitInfoPresenter> provider;

  public AddCompanyActivityInjector(Provider<UnitInfoPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(AddCompanyActivity instance) {
    // A null target is rejected before the provider is called, so no presenter is obtained for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<AddCompanyActivity> create(Provider<UnitInfoPresenter> provider) {
    return new AddCompanyActivityInjector(provider);
  }

}
