/*
 * Injects an ActivitySearchPresenter with its lifecycle provider, its context and the ActivityApi
 * service, each taken from its own Dagger provider. ActivitySearchPresenterProvider creates the
 * presenter and calls injectMembers on it.
 */
package com.renvotix.activitycenter.inject;

import android.content.Context;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.renvotix.usercenter.service.ActivityApi;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ActivitySearchPresenterMembersInjector implements MembersInjector<ActivitySearchPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ActivityApi> userModelProvider;

  public ActivitySearchPresenterMembersInjector(
          Provider<LifecycleProvider<?>>
                  lifecycleProvider,
          Provider<Context> contextProvider,
          Provider<ActivityApi>
                  userModelProvider) {
    // These checks run only with assertions enabled. Without them, a null provider fails only when
    // injectMembers calls get() on it.
    assert lifecycleProvider != null;
    this.lifecycleProvider = lifecycleProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<ActivitySearchPresenter> create(
          Provider<LifecycleProvider<?>>
                  lifecycleProvider,
          Provider<Context> contextProvider,
          Provider<ActivityApi>
                  userModelProvider) {
    return new ActivitySearchPresenterMembersInjector(lifecycleProvider, contextProvider, userModelProvider);
  }

  @Override
  public void injectMembers(ActivitySearchPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    // The service from the ActivityApi provider lands in huodongService.
    instance.huodongService = userModelProvider.get();
  }
}
