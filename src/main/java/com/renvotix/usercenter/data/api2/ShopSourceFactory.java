/*
 * Dagger factory yielding a new CommunityRepository on each get(); create() always returns the
 * same stateless factory instance.
 */
package com.renvotix.usercenter.data.api2;

import dagger.internal.Factory;

public final class ShopSourceFactory implements Factory<CommunityRepository> {
  private static final ShopSourceFactory INSTANCE = new ShopSourceFactory();

  @Override
  public CommunityRepository get() {
    return new CommunityRepository();
  }

  public static Factory<CommunityRepository> create() {
    return INSTANCE;
  }

}
