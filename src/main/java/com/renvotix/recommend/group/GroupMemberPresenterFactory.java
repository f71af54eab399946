/*
 * Provides GroupMemberPresenter instances: get constructs one through the no-argument constructor,
 * hands it to the stored members injector, and returns that same object once its fields are set. A
 * new presenter is built on every call.
 */
package com.renvotix.recommend.group;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GroupMemberPresenterFactory implements Factory<GroupMemberPresenter> {
  private final MembersInjector<GroupMemberPresenter> membersInjector;

  public GroupMemberPresenterFactory(MembersInjector<GroupMemberPresenter> membersInjector) {
    // Only checked with assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupMemberPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new GroupMemberPresenter());
  }

  public static Factory<GroupMemberPresenter> create(
      MembersInjector<GroupMemberPresenter> membersInjector) {
    return new GroupMemberPresenterFactory(membersInjector);
  }
}
