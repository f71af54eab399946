/*
 * Copies a lifecycle provider, a context and an ActivityApi from three Dagger providers into an
 * ActivityParticipantsPresenter. The matching provider class constructs the presenter and passes
 * it here for field injection.
 */
package com.renvotix.activitycenter.inject;

import android.content.Context;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.renvotix.usercenter.service.ActivityApi;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ActivityParticipantsPresenterMembersInjector implements MembersInjector<ActivityParticipantsPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ActivityApi> userModelProvider;

  public ActivityParticipantsPresenterMembersInjector(
          Provider<LifecycleProvider<?>>
                  lifecycleProvider,
          Provider<Context> contextProvider,
          Provider<ActivityApi>
                  userModelProvider) {
    // These are plain Java asserts, checked only when assertions are on. Without them, null
    // providers are accepted and stored.
    assert lifecycleProvider != null;
    this.lifecycleProvider = lifecycleProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<ActivityParticipantsPresenter> create(
          Provider<LifecycleProvider<?>>
                  lifecycleProvider,
          Provider<Context> contextProvider,
          Provider<ActivityApi>
                  userModelProvider) {
    return new ActivityParticipantsPresenterMembersInjector(lifecycleProvider, contextProvider, userModelProvider);
  }

  @Override
  public void injectMembers(ActivityParticipantsPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    // The ActivityApi value goes into the field named huodongService.
    instance.huodongService = userModelProvider.get();
  }
}
