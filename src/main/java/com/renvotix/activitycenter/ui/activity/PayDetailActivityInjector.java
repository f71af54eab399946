/*
 * Dagger members injector that gives a PayDetailActivity a PreOrderPresenter, read from the held
 * Provider, in its mPresenter field.
 */
package com.renvotix.activitycenter.ui.activity;

import com.renvotix.activitycenter.inject.PreOrderPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PayDetailActivityInjector implements MembersInjector<PayDetailActivity> {
  private final Provider<PreOrderPresenter> presenter;

  public PayDetailActivityInjector(Provider<PreOrderPresenter> presenter) {
    assert presenter != null;
    this.presenter = presenter;
  }

  /**
   * Static factory that only wraps the constructor.
   */
  public static MembersInjector<PayDetailActivity> create(Provider<PreOrderPresenter> presenter) {
    return new PayDetailActivityInjector(presenter);
  }

  @Override
  public void injectMembers(PayDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One Provider.get per call; whether instances share a presenter rests on how that provider is
    // scoped.
    instance.mPresenter = presenter.get();
  }
}
