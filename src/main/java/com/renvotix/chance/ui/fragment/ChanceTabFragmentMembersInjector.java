/*
 * The injector stores one provider, and each injectMembers call on a ChanceFragment writes the
 * provider's current value into mPresenter after rejecting a null fragment. It is built either
 * directly or through create.
 */
package com.renvotix.chance.ui.fragment;

import com.renvotix.usercenter.injection.ServicePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the presenter field of ChanceFragment with a ServicePresenter, the same type
 * ChanceListFragment receives.
 */
public final class ChanceTabFragmentMembersInjector
    implements MembersInjector<ChanceFragment> {
  private final Provider<ServicePresenter> presenterProvider;

  public ChanceTabFragmentMembersInjector(Provider<ServicePresenter> presenterProvider) {
    // Checked only with assertions enabled, so a null provider otherwise slips through to the
    // first get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChanceFragment> create(
      Provider<ServicePresenter> presenterProvider) {
    return new ChanceTabFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChanceFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = presenterProvider.get();
  }
}
