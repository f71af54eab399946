/*
 * Fills the three injectable fields of an ActivityListPresenter from Dagger providers: the
 * lifecycle provider, the context and the ActivityApi service. ActivityListPresenterProvider
 * builds the presenter and passes it here, and injectMembers pulls one value from each provider
 * per call.
 */
package com.renvotix.activitycenter.inject;

import android.content.Context;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.renvotix.usercenter.service.ActivityApi;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ActivityListPresenterMembersInjector implements MembersInjector<ActivityListPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ActivityApi> userModelProvider;

  public ActivityListPresenterMembersInjector(
          Provider<LifecycleProvider<?>>
                  lifecycleProvider,
          Provider<Context> contextProvider,
          Provider<ActivityApi>
                  userModelProvider) {
    // assert only runs when assertions are enabled. With them off, a null provider is first
    // noticed when injectMembers calls get() on it.
    assert lifecycleProvider != null;
    this.lifecycleProvider = lifecycleProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<ActivityListPresenter> create(
          Provider<LifecycleProvider<?>>
                  lifecycleProvider,
          Provider<Context> contextProvider,
          Provider<ActivityApi>
                  userModelProvider) {
    return new ActivityListPresenterMembersInjector(lifecycleProvider, contextProvider, userModelProvider);
  }

  @Override
  public void injectMembers(ActivityListPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    // The ActivityApi provider feeds the field named huodongService.
    instance.huodongService = userModelProvider.get();
  }
}
