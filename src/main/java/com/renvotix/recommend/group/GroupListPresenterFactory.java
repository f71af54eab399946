/*
 * Makes a new GroupListPresenter per get call via its no-argument constructor, runs the stored
 * members injector on it, then returns it with injected fields set.
 */
package com.renvotix.recommend.group;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GroupListPresenterFactory implements Factory<GroupListPresenter> {
  private final MembersInjector<GroupListPresenter> membersInjector;

  public GroupListPresenterFactory(MembersInjector<GroupListPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupListPresenter get() {
    // MembersInjectors.injectMembers returns the instance it was given, after injection.
    return MembersInjectors.injectMembers(membersInjector, new GroupListPresenter());
  }

  public static Factory<GroupListPresenter> create(
      MembersInjector<GroupListPresenter> membersInjector) {
    return new GroupListPresenterFactory(membersInjector);
  }
}
