/*
 * Injects a PreOrderPresenter with a lifecycle provider, a context and the ActivityApi service,
 * each supplied by a Dagger provider. PreOrderPresenterProvider constructs the presenter and hands
 * it over for field assignment.
 */
package com.renvotix.activitycenter.inject;

import android.content.Context;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.renvotix.usercenter.service.ActivityApi;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PreOrderPresenterMembersInjector implements MembersInjector<PreOrderPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ActivityApi> userModelProvider;

  public PreOrderPresenterMembersInjector(
          Provider<LifecycleProvider<?>>
                  lifecycleProvider,
          Provider<Context> contextProvider,
          Provider<ActivityApi>
                  userModelProvider) {
    // assert is checked only when assertions are enabled. Otherwise a null provider is kept and
    // fails once injectMembers reaches it.
    assert lifecycleProvider != null;
    this.lifecycleProvider = lifecycleProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<PreOrderPresenter> create(
          Provider<LifecycleProvider<?>>
                  lifecycleProvider,
          Provider<Context> contextProvider,
          Provider<ActivityApi>
                  userModelProvider) {
    return new PreOrderPresenterMembersInjector(lifecycleProvider, contextProvider, userModelProvider);
  }

  @Override
  public void injectMembers(PreOrderPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    // huodongService receives the ActivityApi instance.
    instance.huodongService = userModelProvider.get();
  }
}
