/*
 * Keeps a single BrowsePresenter provider for its whole life and applies it to every
 * BrowseHistoryFragment handed over; the static create exists alongside the constructor and yields
 * an identical injector.
 */
package com.renvotix.chance.ui.fragment;

import com.renvotix.chance.presenter.BrowsePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the presenter field of BrowseHistoryFragment with a BrowsePresenter from the provider.
 */
public final class ChanceFragmentMembersInjector
    implements MembersInjector<BrowseHistoryFragment> {
  private final Provider<BrowsePresenter> presenterProvider;

  public ChanceFragmentMembersInjector(Provider<BrowsePresenter> presenterProvider) {
    // Disabled assertions let a null provider through; the failure then moves to the first
    // injectMembers call.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BrowseHistoryFragment> create(
      Provider<BrowsePresenter> presenterProvider) {
    return new ChanceFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BrowseHistoryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = presenterProvider.get();
  }
}
