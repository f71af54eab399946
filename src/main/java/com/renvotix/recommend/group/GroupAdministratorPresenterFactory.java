/*
 * Creates GroupAdministratorPresenter objects on demand: get calls the no-argument constructor,
 * passes the new presenter through the stored members injector and returns it, so its injected
 * fields are populated before any caller sees it.
 */
package com.renvotix.recommend.group;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GroupAdministratorPresenterFactory implements Factory<GroupAdministratorPresenter> {
  private final MembersInjector<GroupAdministratorPresenter> membersInjector;

  public GroupAdministratorPresenterFactory(MembersInjector<GroupAdministratorPresenter> membersInjector) {
    // Only checked with assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupAdministratorPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new GroupAdministratorPresenter());
  }

  public static Factory<GroupAdministratorPresenter> create(
      MembersInjector<GroupAdministratorPresenter> membersInjector) {
    return new GroupAdministratorPresenterFactory(membersInjector);
  }
}
