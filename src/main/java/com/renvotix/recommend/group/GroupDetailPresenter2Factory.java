/*
 * Supplies GroupDetailPresenter2 instances: every get builds a new presenter with the no-argument
 * constructor, applies the members injector given at construction, and returns that same object.
 * create is a static alias for the constructor.
 */
package com.renvotix.recommend.group;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GroupDetailPresenter2Factory implements Factory<GroupDetailPresenter2> {
  private final MembersInjector<GroupDetailPresenter2> membersInjector;

  public GroupDetailPresenter2Factory(MembersInjector<GroupDetailPresenter2> membersInjector) {
    assert membersInjector != null;
    // Enforced only under enabled assertions.
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupDetailPresenter2 get() {
    return MembersInjectors.injectMembers(membersInjector, new GroupDetailPresenter2());
  }

  public static Factory<GroupDetailPresenter2> create(
      MembersInjector<GroupDetailPresenter2> membersInjector) {
    return new GroupDetailPresenter2Factory(membersInjector);
  }
}
