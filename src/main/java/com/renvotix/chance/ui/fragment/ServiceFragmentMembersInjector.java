/*
 * Stores its UserServicePresenter provider in a final field, so all injections through one
 * instance share that provider; injectMembers rejects a null ChanceListFragment2 and then sets
 * only its mPresenter field. create returns a fresh injector per call.
 */
package com.renvotix.chance.ui.fragment;

import com.renvotix.chance.presenter.UserServicePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the presenter field of ChanceListFragment2 with a UserServicePresenter from the provider.
 */
public final class ServiceFragmentMembersInjector
    implements MembersInjector<ChanceListFragment2> {
  private final Provider<UserServicePresenter> presenterProvider;

  public ServiceFragmentMembersInjector(Provider<UserServicePresenter> presenterProvider) {
    // With assertions off this line does nothing and a null provider is accepted.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChanceListFragment2> create(
      Provider<UserServicePresenter> presenterProvider) {
    return new ServiceFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChanceListFragment2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = presenterProvider.get();
  }
}
