/*
 * View contract with a single callback that receives a message string.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;

public interface ResultView extends BaseView {
    void showMessage(String msg);
}
