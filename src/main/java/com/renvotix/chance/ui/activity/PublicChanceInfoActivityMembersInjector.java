/*
 * Writes a ChancePresenter from the held provider into the mPresenter field of each
 * PublicChanceInfoActivity given to injectMembers; create returns a new injector around the same
 * provider.
 */
package com.renvotix.chance.ui.activity;

import com.renvotix.usercenter.injection.ChancePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PublicChanceInfoActivityMembersInjector
    implements MembersInjector<PublicChanceInfoActivity> {
  private final Provider<ChancePresenter> chanceProvider;

  public PublicChanceInfoActivityMembersInjector(Provider<ChancePresenter> chanceProvider) {
    assert chanceProvider != null;
    this.chanceProvider = chanceProvider;
  }

  public static MembersInjector<PublicChanceInfoActivity> create(
      Provider<ChancePresenter> chanceProvider) {
    return new PublicChanceInfoActivityMembersInjector(chanceProvider);
  }

  @Override
  public void injectMembers(PublicChanceInfoActivity instance) {
    // Null targets fail fast with a NullPointerException carrying a fixed message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call fetches anew from the provider.
    instance.mPresenter = chanceProvider.get();
  }
}
