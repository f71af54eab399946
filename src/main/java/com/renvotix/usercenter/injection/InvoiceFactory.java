/*
 * Pairs ActivityPresenter2's no-argument constructor with a members injector, so the presenter
 * arrives with its fields set.
 */
package com.renvotix.usercenter.injection;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds a new ActivityPresenter2 on every call and fills its injected fields.
 */
public final class InvoiceFactory implements Factory<ActivityPresenter2> {
  private final MembersInjector<ActivityPresenter2> presenterMembersInjector;

  public InvoiceFactory(MembersInjector<ActivityPresenter2> presenterMembersInjector) {
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
  }

  public static Factory<ActivityPresenter2> create(
      MembersInjector<ActivityPresenter2> presenterMembersInjector) {
    return new InvoiceFactory(presenterMembersInjector);
  }

  @Override
  public ActivityPresenter2 get() {
    // Construction comes first and injection second. injectMembers hands the same instance back,
    // so no presenter is shared between calls.
    return MembersInjectors.injectMembers(presenterMembersInjector, new ActivityPresenter2());
  }
}
