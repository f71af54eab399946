/*
 * Populates a CreateActivityPresenter with a lifecycle provider, a context and an ActivityApi,
 * each read from a Dagger provider. CreateActivityPresenterProvider constructs the presenter and
 * passes it to injectMembers.
 */
package com.renvotix.activitycenter.inject;

import android.content.Context;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.renvotix.usercenter.service.ActivityApi;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CreateActivityPresenterMembersInjector implements MembersInjector<CreateActivityPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ActivityApi> userModelProvider;

  public CreateActivityPresenterMembersInjector(
          Provider<LifecycleProvider<?>>
                  lifecycleProvider,
          Provider<Context> contextProvider,
          Provider<ActivityApi>
                  userModelProvider) {
    // These asserts take effect only when assertions are enabled. Otherwise null providers are
    // stored and fail on first use.
    assert lifecycleProvider != null;
    this.lifecycleProvider = lifecycleProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<CreateActivityPresenter> create(
          Provider<LifecycleProvider<?>>
                  lifecycleProvider,
          Provider<Context> contextProvider,
          Provider<ActivityApi>
                  userModelProvider) {
    return new CreateActivityPresenterMembersInjector(lifecycleProvider, contextProvider, userModelProvider);
  }

  @Override
  public void injectMembers(CreateActivityPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    // ActivityApi is assigned to the field named huodongService.
    instance.huodongService = userModelProvider.get();
  }
}
