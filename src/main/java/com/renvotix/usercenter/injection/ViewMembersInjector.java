/*
 * Fills the injectable fields of an already-constructed CommentPresenter from three Dagger
 * providers: a lifecycle provider, an Android Context and a UserCenterApi service. The providers
 * are stored at construction and queried again on every injectMembers call, so each injection
 * takes whatever the providers return at that moment.
 */
package com.renvotix.usercenter.injection;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.renvotix.usercenter.service.UserCenterApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ViewMembersInjector implements MembersInjector<CommentPresenter> {
  private final Provider<UserCenterApi> repositoryProvider;

  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  /**
   * Parameters come in the order lifecycle, context, repository, which is not the field
   * declaration order. Callers of create must keep this order.
   */
  public ViewMembersInjector(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<UserCenterApi> repositoryProvider) {
    // These asserts only run with Java assertions enabled. Without them, a null provider is
    // accepted and only fails when get is called on it.
    assert lifecycleProvider != null;
    this.lifecycleProvider = lifecycleProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<CommentPresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<UserCenterApi> repositoryProvider) {
    return new ViewMembersInjector(lifecycleProvider, contextProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(CommentPresenter instance) {
    // A null target throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field writes need CommentPresenter's fields to stay non-private, so this class in the
    // same package can assign them.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.userService = repositoryProvider.get();
  }
}
