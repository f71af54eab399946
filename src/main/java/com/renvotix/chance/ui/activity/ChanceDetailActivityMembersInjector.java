/*
 * Gives a ChanceDetailActivity its presenter: each injectMembers call stores the provider's
 * current ServiceDetailPresenter in the activity's mPresenter field. The static create and the
 * public constructor build the same kind of injector.
 */
package com.renvotix.chance.ui.activity;

import com.renvotix.chance.presenter.ServiceDetailPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChanceDetailActivityMembersInjector
    implements MembersInjector<ChanceDetailActivity> {
  private final Provider<ServiceDetailPresenter> chanceProvider;

  public ChanceDetailActivityMembersInjector(Provider<ServiceDetailPresenter> chanceProvider) {
    // The assert only runs with assertions enabled; without them a null provider is kept and fails
    // at the first injection.
    assert chanceProvider != null;
    this.chanceProvider = chanceProvider;
  }

  public static MembersInjector<ChanceDetailActivity> create(
      Provider<ServiceDetailPresenter> chanceProvider) {
    return new ChanceDetailActivityMembersInjector(chanceProvider);
  }

  @Override
  public void injectMembers(ChanceDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = chanceProvider.get();
  }
}
