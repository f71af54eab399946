/*
 * Injects a UnitInfoPresenter into AddCompany2Activity.mPresenter; the provider is fixed at
 * construction and consulted once per injectMembers call.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.UnitInfoPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AddCompany2ActivityInjector implements MembersInjector<AddCompany2Activity> {
  private final Provider<UnitInfoPresenter> provider;

  public AddCompany2ActivityInjector(Provider<UnitInfoPresenter> provider) {
    // This null check runs only when the JVM has assertions enabled; without them, a null provider
    // surfaces as a NullPointerException inside injectMembers.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(AddCompany2Activity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<AddCompany2Activity> create(Provider<UnitInfoPresenter> provider) {
    return new AddCompany2ActivityInjector(provider);
  }

}
