/*
 * Injects a MoreNearbyPeopleActivity by writing the ContactsPresenter returned from nearbyProvider
 * into its mPresenter field; the provider is supplied once, through the constructor or create, and
 * reused for every activity injected.
 */
package com.renvotix.contacts.ui.activity;

import com.renvotix.usercenter.injection.ContactsPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MoreNearbyPeopleActivityMembersInjector
    implements MembersInjector<MoreNearbyPeopleActivity> {
  private final Provider<ContactsPresenter> nearbyProvider;

  public MoreNearbyPeopleActivityMembersInjector(Provider<ContactsPresenter> nearbyProvider) {
    assert nearbyProvider != null;
    this.nearbyProvider = nearbyProvider;
  }

  public static MembersInjector<MoreNearbyPeopleActivity> create(
      Provider<ContactsPresenter> nearbyProvider) {
    return new MoreNearbyPeopleActivityMembersInjector(nearbyProvider);
  }

  @Override
  public void injectMembers(MoreNearbyPeopleActivity instance) {
    // A null activity throws a NullPointerException with a fixed message before nearbyProvider is
    // asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = nearbyProvider.get();
  }
}
