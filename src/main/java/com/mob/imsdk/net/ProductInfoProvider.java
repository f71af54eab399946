/*
 * Reports the product name "MOBIM" and ImCore.versionCode through its two overridden methods.
 */
package com.mob.imsdk.net;

import com.mob.imsdk.ImCore;

class ProductInfoProvider extends com.mob.commons.d.b_2 {

	ProductInfoProvider(ImServiceRegistry owner) {
		super();
	}

	@Override
	protected String b() {
		return "MOBIM";
	}

	@Override
	protected int a() {
		return ImCore.versionCode;
	}

}
