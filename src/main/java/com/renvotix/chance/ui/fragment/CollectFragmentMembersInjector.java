/*
 * One provider, fixed at construction, serves every ChanceListFragment3 passed in; each call asks
 * it again, so a fragment injected twice ends up with whatever the provider returned last. create
 * wraps the constructor.
 */
package com.renvotix.chance.ui.fragment;

import com.renvotix.chance.presenter.ServiceListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the presenter field of ChanceListFragment3; the value it receives is a ServiceListPresenter.
 */
public final class CollectFragmentMembersInjector
    implements MembersInjector<ChanceListFragment3> {
  private final Provider<ServiceListPresenter> presenterProvider;

  public CollectFragmentMembersInjector(Provider<ServiceListPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChanceListFragment3> create(
      Provider<ServiceListPresenter> presenterProvider) {
    return new CollectFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChanceListFragment3 instance) {
    // Null fragments are refused with a NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = presenterProvider.get();
  }
}
