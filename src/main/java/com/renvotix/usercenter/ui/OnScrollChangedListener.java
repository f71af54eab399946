/*
 * Callback receiving the current and previous vertical scroll offsets from ObservableScrollView.
 */
package com.renvotix.usercenter.ui;

public interface OnScrollChangedListener {
    void onScrollChanged(int scrollY, int oldScrollY);
}
