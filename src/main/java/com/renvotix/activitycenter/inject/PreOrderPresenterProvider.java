/*
 * Factory creating a new PreOrderPresenter for each get() call, with fields injected by the
 * delegate.
 */
package com.renvotix.activitycenter.inject;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PreOrderPresenterProvider implements Factory {
  private final MembersInjector<PreOrderPresenter> delegate;

  public PreOrderPresenterProvider(MembersInjector<PreOrderPresenter> delegate) {
    assert delegate != null;
    this.delegate = delegate;
  }

  public static Factory<PreOrderPresenter> create(MembersInjector<PreOrderPresenter> delegate) {
    return new PreOrderPresenterProvider(delegate);
  }

  /**
   * Runs new first, then MembersInjectors.injectMembers applies the delegate and returns the
   * object.
   */
  public PreOrderPresenter createInstance() {
    return MembersInjectors.injectMembers(delegate, new PreOrderPresenter());
  }

  @Override
  public Object get() {
    return createInstance();
  }
}
