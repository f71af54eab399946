/*
 * View contract with one callback that takes a text message.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;

public interface MessageView extends BaseView {
    void showMessage(String msg);
}
