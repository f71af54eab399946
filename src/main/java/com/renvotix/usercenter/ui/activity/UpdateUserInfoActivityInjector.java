/*
 * Dagger members injector for UpdateUserInfoActivity that assigns an EditProfilePresenter from its
 * provider to the activity's mPresenter field.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.EditProfilePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class UpdateUserInfoActivityInjector implements MembersInjector<UpdateUserInfoActivity> {
  private final Provider<EditProfilePresenter> provider;

  public UpdateUserInfoActivityInjector(Provider<EditProfilePresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(UpdateUserInfoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every call, so a later injection on the same activity overwrites
    // mPresenter with the provider's next result.
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<UpdateUserInfoActivity> create(
      Provider<EditProfilePresenter> provider) {
    return new UpdateUserInfoActivityInjector(provider);
  }

}
