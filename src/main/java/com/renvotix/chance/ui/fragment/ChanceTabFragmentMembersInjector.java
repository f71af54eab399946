package com.renvotix.chance.ui.fragment;

import com.renvotix.usercenter.injection.ServicePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the presenter field of ChanceTabFragment with a ServicePresenter, the same type
 * ChanceListFragment receives.
 */
public final class ChanceTabFragmentMembersInjector
    implements MembersInjector<ChanceTabFragment> {
  private final Provider<ServicePresenter> presenterProvider;

  public ChanceTabFragmentMembersInjector(Provider<ServicePresenter> presenterProvider) {
    // Only enforced when assertions are on; a null provider would otherwise fail at the first
    // injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChanceTabFragment> create(
      Provider<ServicePresenter> presenterProvider) {
    return new ChanceTabFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChanceTabFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites any presenter already set, so injecting twice replaces the first instance.
    instance.presenter = presenterProvider.get();
  }
}
