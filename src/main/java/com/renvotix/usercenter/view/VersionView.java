/*
 * View contract for a VersionResp, a User and a no-argument callback that signals the update has
 * completed.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.User;
import com.welrevan.ktl.provider.data.VersionResp;

public interface VersionView extends BaseView {

    void showVersion(VersionResp versionResp);

    void showUser(User userInfo);

    void showUpdateComplete();
}
