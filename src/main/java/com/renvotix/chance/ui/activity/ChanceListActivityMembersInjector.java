/*
 * Sets mPresenter on a ChanceListActivity to the ServiceListPresenter its provider returns, once
 * per injectMembers call; the provider is fixed at construction and shared by every injection made
 * through this object.
 */
package com.renvotix.chance.ui.activity;

import com.renvotix.chance.presenter.ServiceListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChanceListActivityMembersInjector
    implements MembersInjector<ChanceListActivity> {
  private final Provider<ServiceListPresenter> chanceProvider;

  public ChanceListActivityMembersInjector(Provider<ServiceListPresenter> chanceProvider) {
    assert chanceProvider != null;
    this.chanceProvider = chanceProvider;
  }

  public static MembersInjector<ChanceListActivity> create(
      Provider<ServiceListPresenter> chanceProvider) {
    return new ChanceListActivityMembersInjector(chanceProvider);
  }

  @Override
  public void injectMembers(ChanceListActivity instance) {
    // A null activity is rejected before the provider is asked, so get() is not called for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = chanceProvider.get();
  }
}
