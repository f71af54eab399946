/*
 * Dagger members injector for ServiceListPresenter: on each injection it asks three Providers, for
 * a LifecycleProvider, a Context and a ServiceApi, and assigns the results to the presenter's
 * lifecycleProvider, context and chanceService fields.
 */
package com.renvotix.chance.presenter;

import android.content.Context;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.renvotix.usercenter.service.ServiceApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ServiceListPresenterInjector implements MembersInjector<ServiceListPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;
  private final Provider<Context> context;
  private final Provider<ServiceApi> userCenterApi;

  /**
   * The constructor only stores the providers; nothing is resolved until injectMembers runs, and
   * the asserts check for null only when assertions are enabled.
   */
  public ServiceListPresenterInjector(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> context, Provider<ServiceApi> userCenterApi) {
    assert lifecycleProvider != null;
    this.lifecycleProvider = lifecycleProvider;
    assert context != null;
    this.context = context;
    assert userCenterApi != null;
    this.userCenterApi = userCenterApi;
  }

  public static MembersInjector<ServiceListPresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> context, Provider<ServiceApi> userCenterApi) {
    return new ServiceListPresenterInjector(lifecycleProvider, context, userCenterApi);
  }

  @Override
  public void injectMembers(ServiceListPresenter instance) {
    // A null presenter throws NullPointerException before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lifecycleProvider = this.lifecycleProvider.get();
    instance.context = this.context.get();
    // The userCenterApi provider feeds the chanceService field.
    instance.chanceService = this.userCenterApi.get();

  }
}
