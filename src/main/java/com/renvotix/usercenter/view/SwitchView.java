/*
 * View contract with two boolean callbacks, one for the enabled state and one for the checked
 * state.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;

public interface SwitchView extends BaseView {

    void showEnabledState(boolean isEnabled);

    void showCheckedState(boolean isChecked);
}
