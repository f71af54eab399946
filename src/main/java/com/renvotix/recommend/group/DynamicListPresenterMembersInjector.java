/*
 * Fills three fields of a DynamicListPresenter from three providers held for the injector's life:
 * lifecycleProvider, context and recommendService, the last from a CommunityApi provider. It
 * matches the MembersInjector that DynamicListPresenterFactory takes, so a presenter built there
 * can come out with these fields set.
 */
package com.renvotix.recommend.group;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.renvotix.usercenter.service.CommunityApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DynamicListPresenterMembersInjector implements MembersInjector<DynamicListPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the CommunityApi that lands in the presenter's recommendService field.
   */
  private final Provider<CommunityApi> userCenterProvider;

  public DynamicListPresenterMembersInjector(
      Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CommunityApi> userCenterProvider) {
    // Each assert only runs with assertions enabled; a null provider otherwise shows up later as a
    // NullPointerException at injection.
    assert lifecycleProvider != null;
    this.lifecycleProvider = lifecycleProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userCenterProvider != null;
    this.userCenterProvider = userCenterProvider;
  }

  public static MembersInjector<DynamicListPresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<CommunityApi> userCenterProvider) {
    return new DynamicListPresenterMembersInjector(lifecycleProvider, contextProvider, userCenterProvider);
  }

  @Override
  public void injectMembers(DynamicListPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets its own get() call, in this order; a provider that throws leaves the later
    // fields unset.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.recommendService = userCenterProvider.get();
  }
}
