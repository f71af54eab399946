/*
 * Dagger members injector that supplies SearchHuodongActivity.mPresenter with an
 * ActivitySearchPresenter from the held Provider.
 */
package com.renvotix.activitycenter.ui.activity;

import com.renvotix.activitycenter.inject.ActivitySearchPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchHuodongActivityInjector implements MembersInjector<SearchHuodongActivity> {
  private final Provider<ActivitySearchPresenter> presenter;

  public SearchHuodongActivityInjector(Provider<ActivitySearchPresenter> presenter) {
    assert presenter != null;
    this.presenter = presenter;
  }

  /**
   * Wraps the constructor so callers receive the injector typed as a MembersInjector.
   */
  public static MembersInjector<SearchHuodongActivity> create(Provider<ActivitySearchPresenter> presenter) {
    return new SearchHuodongActivityInjector(presenter);
  }

  @Override
  public void injectMembers(SearchHuodongActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injectMembers call, after the null check passes.
    instance.mPresenter = presenter.get();
  }
}
