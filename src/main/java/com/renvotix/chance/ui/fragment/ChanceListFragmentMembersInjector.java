/*
 * Gives a ChanceListFragment its mPresenter by asking a ServicePresenter provider on every
 * injectMembers call; the provider comes from the constructor or create and is final, so it never
 * changes afterwards.
 */
package com.renvotix.chance.ui.fragment;

import com.renvotix.usercenter.injection.ServicePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChanceListFragmentMembersInjector
    implements MembersInjector<ChanceListFragment> {
  private final Provider<ServicePresenter> presenterProvider;

  public ChanceListFragmentMembersInjector(Provider<ServicePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChanceListFragment> create(
      Provider<ServicePresenter> presenterProvider) {
    return new ChanceListFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChanceListFragment instance) {
    // A null fragment throws before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Replaces any earlier value of the field.
    instance.mPresenter = presenterProvider.get();
  }
}
