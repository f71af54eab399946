/*
 * Dagger members injector that fills ActivityManagerActivity.mPresenter with a ProfilePresenter
 * drawn from the provider passed to create() or the constructor.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.ProfilePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ActivityManagerActivityInjector implements MembersInjector<ActivityManagerActivity> {
  private final Provider<ProfilePresenter> provider;

  public ActivityManagerActivityInjector(Provider<ProfilePresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(ActivityManagerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each injection, so whether activities share one presenter
    // depends on how that provider is scoped.
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<ActivityManagerActivity> create(Provider<ProfilePresenter> provider) {
    return new ActivityManagerActivityInjector(provider);
  }

}
