/*
 * Injects an ActivityPresenter into HuoDongListActivity.mPresenter; the provider is captured once
 * and asked for a presenter on each injection.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.ActivityPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HuoDongListActivityInjector implements MembersInjector<HuoDongListActivity> {
  private final Provider<ActivityPresenter> provider;

  public HuoDongListActivityInjector(Provider<ActivityPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(HuoDongListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The activity is non-null here because of the check above; whatever the provider returns,
    // including null, is stored as is.
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<HuoDongListActivity> create(Provider<ActivityPresenter> provider) {
    return new HuoDongListActivityInjector(provider);
  }

}
