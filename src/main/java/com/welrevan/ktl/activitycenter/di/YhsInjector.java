/*
 * Declares inject overloads for five yhs screens: launch, three login variants and the main
 * screen, each taking the instance to fill.
 */
package com.welrevan.ktl.activitycenter.di;

import com.renvotix.yhs.ui.LaunchActivity;
import com.renvotix.yhs.ui.Login2Activity;
import com.renvotix.yhs.ui.LoginActivity;
import com.renvotix.yhs.ui.LoginPhoneCodeActivity;
import com.renvotix.yhs.ui.MainActivity;

public interface YhsInjector {
    void inject(LaunchActivity launchActivity);

    void inject(LoginActivity loginActivity);

    void inject(LoginPhoneCodeActivity loginPhoneCodeActivity);

    void inject(MainActivity mainActivity);

    void inject(Login2Activity login2Activity);
}
