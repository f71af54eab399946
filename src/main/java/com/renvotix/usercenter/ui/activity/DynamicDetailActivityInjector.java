/*
 * Injects DynamicDetailActivity.mPresenter with a CommentPresenter taken from the provider given
 * to create(), which simply wraps the constructor.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.CommentPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DynamicDetailActivityInjector implements MembersInjector<DynamicDetailActivity> {
  private final Provider<CommentPresenter> provider;

  public DynamicDetailActivityInjector(Provider<CommentPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(DynamicDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // There is one provider lookup per call; whether the returned CommentPresenter is new or
    // shared depends on the provider's own scoping, not on this class.
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<DynamicDetailActivity> create(Provider<CommentPresenter> provider) {
    return new DynamicDetailActivityInjector(provider);
  }

}
