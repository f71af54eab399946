/*
 * Dagger members injector that stores a RepositoryHolderFragment from its provider into
 * VisitorListActivity.mPresenter on every injectMembers call.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.RepositoryHolderFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VisitorListActivityInjector implements MembersInjector<VisitorListActivity> {
  private final Provider<RepositoryHolderFragment> provider;

  public VisitorListActivityInjector(Provider<RepositoryHolderFragment> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(VisitorListActivity instance) {
    // A null activity is rejected before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field must accept a RepositoryHolderFragment; changing either type breaks this
    // assignment at compile time.
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<VisitorListActivity> create(
      Provider<RepositoryHolderFragment> provider) {
    return new VisitorListActivityInjector(provider);
  }

}
