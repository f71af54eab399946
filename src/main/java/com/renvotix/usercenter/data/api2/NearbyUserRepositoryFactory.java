/*
 * Dagger factory for NearbyUserRepository: create() returns the same stateless factory every time,
 * while every get() returns a fresh repository.
 */
package com.renvotix.usercenter.data.api2;

import dagger.internal.Factory;

public final class NearbyUserRepositoryFactory implements Factory<NearbyUserRepository> {
  private static final NearbyUserRepositoryFactory INSTANCE = new NearbyUserRepositoryFactory();

  @Override
  public NearbyUserRepository get() {
    return new NearbyUserRepository();
  }

  public static Factory<NearbyUserRepository> create() {
    return INSTANCE;
  }

}
