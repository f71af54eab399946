/*
 * Turns a members injector into a source of GroupDetailPresenter objects; each get makes a new
 * presenter, lets the injector fill its fields and returns it, so no two calls share an instance.
 */
package com.renvotix.recommend.group;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GroupDetailPresenterFactory implements Factory<GroupDetailPresenter> {
  private final MembersInjector<GroupDetailPresenter> membersInjector;

  public GroupDetailPresenterFactory(MembersInjector<GroupDetailPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupDetailPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new GroupDetailPresenter());
  }

  public static Factory<GroupDetailPresenter> create(
      MembersInjector<GroupDetailPresenter> membersInjector) {
    return new GroupDetailPresenterFactory(membersInjector);
  }
}
