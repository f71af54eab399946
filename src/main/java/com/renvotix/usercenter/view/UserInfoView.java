/*
 * View contract for the initial UserInfo and the updated UserInfo, an empty state, and separate
 * update, save and upload error callbacks.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.UserInfo;

public interface UserInfoView extends BaseView {

    void showUserInfo(UserInfo userInfo);

    void showUpdatedUserInfo(UserInfo userInfo);

    /**
     * Each error callback receives its error code as a String.
     */
    void showUpdateError(String errorCode);

    void showSaveError(String errorCode);

    void showUploadError(String errorCode);

    void showEmptyState();
}
