/*
 * Pairs a CollectPresenter provider with MyCollectFragment targets: the constructor stores the
 * provider, and injectMembers, after checking the fragment is not null, assigns the provider's
 * result to mPresenter. create is a static shortcut to the constructor.
 */
package com.renvotix.chance.ui.fragment;

import com.renvotix.chance.presenter.CollectPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the presenter field of MyCollectFragment; the value it receives is a CollectPresenter.
 */
public final class FilterFragmentMembersInjector
    implements MembersInjector<MyCollectFragment> {
  private final Provider<CollectPresenter> presenterProvider;

  public FilterFragmentMembersInjector(Provider<CollectPresenter> presenterProvider) {
    // Enforced only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyCollectFragment> create(
      Provider<CollectPresenter> presenterProvider) {
    return new FilterFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyCollectFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // No other field of the fragment is touched.
    instance.mPresenter = presenterProvider.get();
  }
}
