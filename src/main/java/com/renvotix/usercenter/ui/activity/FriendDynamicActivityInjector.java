/*
 * Members injector that gives FriendDynamicActivity a DynamicPresenter, held behind a Provider so
 * each injection pulls a presenter at that moment rather than at construction.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.DynamicPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FriendDynamicActivityInjector implements MembersInjector<FriendDynamicActivity> {
  private final Provider<DynamicPresenter> provider;

  public FriendDynamicActivityInjector(Provider<DynamicPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(FriendDynamicActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = this.provider.get();
  }

  /**
   * Static entry point equivalent to the constructor, returning the injector typed as
   * MembersInjector.
   */
  public static MembersInjector<FriendDynamicActivity> create(Provider<DynamicPresenter> provider) {
    return new FriendDynamicActivityInjector(provider);
  }

}
