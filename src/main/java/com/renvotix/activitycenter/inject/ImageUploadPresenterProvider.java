/*
 * Returns a new ImageUploadPresenter per request, injected through the stored members injector.
 */
package com.renvotix.activitycenter.inject;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ImageUploadPresenterProvider implements Factory {
  private final MembersInjector<ImageUploadPresenter> delegate;

  public ImageUploadPresenterProvider(MembersInjector<ImageUploadPresenter> delegate) {
    assert delegate != null;
    this.delegate = delegate;
  }

  public static Factory<ImageUploadPresenter> create(MembersInjector<ImageUploadPresenter> delegate) {
    return new ImageUploadPresenterProvider(delegate);
  }

  /**
   * Each call constructs a separate presenter, and the delegate populates it before it is
   * returned.
   */
  public ImageUploadPresenter createInstance() {
    return MembersInjectors.injectMembers(delegate, new ImageUploadPresenter());
  }

  @Override
  public Object get() {
    return createInstance();
  }
}
