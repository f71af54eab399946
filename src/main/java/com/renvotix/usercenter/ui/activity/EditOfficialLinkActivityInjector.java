/*
 * Dagger injector pairing EditOfficialLinkActivity with a UrlPresenter: injectMembers checks the
 * activity for null, then stores the provider's presenter in mPresenter.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.UrlPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EditOfficialLinkActivityInjector implements MembersInjector<EditOfficialLinkActivity> {
  private final Provider<UrlPresenter> provider;

  public EditOfficialLinkActivityInjector(Provider<UrlPresenter> provider) {
    // This check is evaluated only with JVM assertions enabled, so otherwise a null provider goes
    // unnoticed until injectMembers calls it.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(EditOfficialLinkActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = this.provider.get();
  }

  public static MembersInjector<EditOfficialLinkActivity> create(Provider<UrlPresenter> provider) {
    return new EditOfficialLinkActivityInjector(provider);
  }

}
