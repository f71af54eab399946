/*
 * Dagger members injector for JobIdentityRealActivity, writing a CertificationPresenter from its
 * provider into the activity's mPresenter field.
 */
package com.renvotix.usercenter.ui.activity;

import com.renvotix.usercenter.injection.CertificationPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class JobIdentityRealActivityInjector implements MembersInjector<JobIdentityRealActivity> {
  private final Provider<CertificationPresenter> provider;

  public JobIdentityRealActivityInjector(Provider<CertificationPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(JobIdentityRealActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injectMembers call asks the provider again, so repeated injection may swap in a
    // different presenter, depending on the provider's scoping.
    instance.mPresenter = this.provider.get();
  }

  /**
   * Factory method equivalent to the constructor.
   */
  public static MembersInjector<JobIdentityRealActivity> create(
      Provider<CertificationPresenter> provider) {
    return new JobIdentityRealActivityInjector(provider);
  }

}
