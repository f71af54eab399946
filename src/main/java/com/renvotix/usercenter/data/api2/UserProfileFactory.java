/*
 * Dagger factory that builds a new ActivityRepository per get() call, reached through the single
 * shared instance returned by create().
 */
package com.renvotix.usercenter.data.api2;

import dagger.internal.Factory;

public final class UserProfileFactory implements Factory<ActivityRepository> {
  private static final UserProfileFactory INSTANCE = new UserProfileFactory();

  @Override
  public ActivityRepository get() {
    return new ActivityRepository();
  }

  public static Factory<ActivityRepository> create() {
    return INSTANCE;
  }

}
