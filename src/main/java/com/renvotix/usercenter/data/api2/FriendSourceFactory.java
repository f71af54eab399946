/*
 * Dagger factory for UserApi: create() hands back one shared instance, and each get() builds a new
 * UserApi.
 */
package com.renvotix.usercenter.data.api2;

import dagger.internal.Factory;

public final class FriendSourceFactory implements Factory<UserApi> {
  private static final FriendSourceFactory INSTANCE = new FriendSourceFactory();

  @Override
  public UserApi get() {
    return new UserApi();
  }

  public static Factory<UserApi> create() {
    return INSTANCE;
  }

}
