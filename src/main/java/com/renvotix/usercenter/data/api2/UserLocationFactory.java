/*
 * Dagger factory for ServiceRepository: create() returns one shared factory, and each get()
 * constructs a separate ServiceRepository with nothing cached.
 */
package com.renvotix.usercenter.data.api2;

import dagger.internal.Factory;

public final class UserLocationFactory implements Factory<ServiceRepository> {
  private static final UserLocationFactory INSTANCE = new UserLocationFactory();

  @Override
  public ServiceRepository get() {
    return new ServiceRepository();
  }

  public static Factory<ServiceRepository> create() {
    return INSTANCE;
  }

}
