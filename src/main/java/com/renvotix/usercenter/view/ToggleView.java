/*
 * View contract with one callback that reports a boolean on/off result.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;

public interface ToggleView extends BaseView {

    void showToggleResult(boolean isOn);
}
