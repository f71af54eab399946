/*
 * Dagger injector that fills MyShangXieActivity.mPresenter with a GroupListPresenter from the
 * provider held since construction.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.GroupListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MyShangXieActivityInjector implements MembersInjector<MyShangXieActivity> {
  private final Provider<GroupListPresenter> provider;

  public MyShangXieActivityInjector(Provider<GroupListPresenter> provider) {
    // Checked only when JVM assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(MyShangXieActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned directly on every call; a second injection replaces the earlier
    // presenter with the provider's next result.
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<MyShangXieActivity> create(Provider<GroupListPresenter> provider) {
    return new MyShangXieActivityInjector(provider);
  }

}
