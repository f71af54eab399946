/*
 * View contract with two callbacks: one receives a loaded User, and a no-argument one reports a
 * failed load.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.User;

public interface UserView extends BaseView {
    void onUserLoadFailed();
    void showUser(User userInfo);
}
