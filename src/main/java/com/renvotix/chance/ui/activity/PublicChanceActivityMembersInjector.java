/*
 * Injects PublicChanceActivity: its mPresenter field receives a ServiceCategoryPresenter, a type
 * from the usercenter.injection package, drawn from the provider kept since construction.
 */
package com.renvotix.chance.ui.activity;

import com.renvotix.usercenter.injection.ServiceCategoryPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PublicChanceActivityMembersInjector
    implements MembersInjector<PublicChanceActivity> {
  private final Provider<ServiceCategoryPresenter> chanceProvider;

  public PublicChanceActivityMembersInjector(Provider<ServiceCategoryPresenter> chanceProvider) {
    // The assert guards only when assertions are enabled; a null provider otherwise surfaces as a
    // NullPointerException inside injectMembers.
    assert chanceProvider != null;
    this.chanceProvider = chanceProvider;
  }

  public static MembersInjector<PublicChanceActivity> create(
      Provider<ServiceCategoryPresenter> chanceProvider) {
    return new PublicChanceActivityMembersInjector(chanceProvider);
  }

  @Override
  public void injectMembers(PublicChanceActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = chanceProvider.get();
  }
}
