/*
 * Sets the lifecycle, context and service fields of an already built ServiceCategoryPresenter, as
 * ServiceCategoryPresenterFactory.get() asks for. create() only wraps the constructor. Each
 * injectMembers call asks every provider again, so whether presenters share a context or service
 * is up to the providers.
 */
package com.renvotix.usercenter.injection;

import android.content.Context;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.renvotix.usercenter.service.ServiceApi;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills ServiceCategoryPresenter's lifecycle, context and service fields from three providers.
 */
public final class ServiceCategoryPresenterMembersInjector implements MembersInjector<ServiceCategoryPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;
  private final Provider<Context> context;
  private final Provider<ServiceApi> chanceService;

  public ServiceCategoryPresenterMembersInjector(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> context, Provider<ServiceApi> chanceService) {
    // The asserts act only when the JVM has assertions enabled; otherwise a null provider is kept
    // and fails at its first get().
    assert lifecycleProvider != null;
    this.lifecycleProvider = lifecycleProvider;
    assert context != null;
    this.context = context;
    assert chanceService != null;
    this.chanceService = chanceService;
  }

  public static MembersInjector<ServiceCategoryPresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> context, Provider<ServiceApi> chanceService) {
    return new ServiceCategoryPresenterMembersInjector(lifecycleProvider, context, chanceService);
  }

  @Override
  public void injectMembers(ServiceCategoryPresenter instance) {
    // A null presenter is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = context.get();
    instance.chanceService = chanceService.get();
  }
}
