/*
 * ARouter provider contract that declares no methods of its own.
 */
package com.welrevan.ktl.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ChanceProvider extends IProvider {

}
