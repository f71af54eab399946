/*
 * Fills the injectable fields of an already-constructed ActivityPresenter2 from three Dagger
 * providers: a lifecycle provider, an Android Context and an ActivityApi service. The providers
 * are stored at construction and queried again on every injectMembers call, so the presenter gets
 * whatever each Provider returns at that moment.
 */
package com.renvotix.usercenter.injection;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.renvotix.usercenter.service.ActivityApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PresenterMembersInjector implements MembersInjector<ActivityPresenter2> {
  private final Provider<ActivityApi> repositoryProvider;

  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  /**
   * Parameters come in the order lifecycle, context, repository, which is not the field
   * declaration order. Callers of create must pass them the same way.
   */
  public PresenterMembersInjector(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<ActivityApi> repositoryProvider) {
    // These asserts only run when Java assertions are enabled. Otherwise a null provider is stored
    // and fails later, at its get call.
    assert lifecycleProvider != null;
    this.lifecycleProvider = lifecycleProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ActivityPresenter2> create(
      Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<ActivityApi> repositoryProvider) {
    return new PresenterMembersInjector(lifecycleProvider, contextProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(ActivityPresenter2 instance) {
    // A null target fails at once, before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These writes go straight to the presenter's fields, so ActivityPresenter2 must keep them
    // non-private for this same-package class to reach them.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.huodongService = repositoryProvider.get();
  }
}
