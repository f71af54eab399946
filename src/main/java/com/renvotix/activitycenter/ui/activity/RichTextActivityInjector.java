/*
 * Dagger members injector that puts an ImageUploadPresenter from its Provider into
 * RichTextActivity.mPresenter.
 */
package com.renvotix.activitycenter.ui.activity;

import com.renvotix.activitycenter.inject.ImageUploadPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RichTextActivityInjector implements MembersInjector<RichTextActivity> {
  private final Provider<ImageUploadPresenter> presenter;

  public RichTextActivityInjector(Provider<ImageUploadPresenter> presenter) {
    // The null check is an assert, active only when the JVM enables assertions.
    assert presenter != null;
    this.presenter = presenter;
  }

  public static MembersInjector<RichTextActivity> create(Provider<ImageUploadPresenter> presenter) {
    return new RichTextActivityInjector(presenter);
  }

  @Override
  public void injectMembers(RichTextActivity instance) {
    // A null target throws NullPointerException and never reaches the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = presenter.get();
  }
}
