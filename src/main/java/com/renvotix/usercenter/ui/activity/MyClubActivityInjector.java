/*
 * Supplies MyClubActivity with a ClubGroupPresenter: the constructor stores the provider, and
 * injectMembers fetches from it and assigns the result to mPresenter.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.ClubGroupPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MyClubActivityInjector implements MembersInjector<MyClubActivity> {
  private final Provider<ClubGroupPresenter> provider;

  public MyClubActivityInjector(Provider<ClubGroupPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(MyClubActivity instance) {
    // Rejects a null activity with a NullPointerException before the provider is consulted, so a
    // failed injection never creates a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<MyClubActivity> create(Provider<ClubGroupPresenter> provider) {
    return new MyClubActivityInjector(provider);
  }

}
