/*
 * Hands each MyChanceActivity passed to injectMembers a UserServicePresenter from the stored
 * provider, writing it into the activity's mPresenter field. create simply wraps the constructor.
 */
package com.renvotix.chance.ui.activity;

import com.renvotix.chance.presenter.UserServicePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MyChanceActivityMembersInjector
    implements MembersInjector<MyChanceActivity> {
  private final Provider<UserServicePresenter> chanceProvider;

  public MyChanceActivityMembersInjector(Provider<UserServicePresenter> chanceProvider) {
    // Only checked when the JVM runs with assertions on; otherwise null passes here.
    assert chanceProvider != null;
    this.chanceProvider = chanceProvider;
  }

  public static MembersInjector<MyChanceActivity> create(
      Provider<UserServicePresenter> chanceProvider) {
    return new MyChanceActivityMembersInjector(chanceProvider);
  }

  @Override
  public void injectMembers(MyChanceActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites any presenter already in the field with the provider's current value.
    instance.mPresenter = chanceProvider.get();
  }
}
