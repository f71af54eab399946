/*
 * View contract for a UserInfo, a loading state and an empty state. Update, save and upload
 * failures each get their own callback.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.UserInfo;

public interface UserInfoDetailView extends BaseView {

    void showUserInfo(UserInfo userInfo);

    /**
     * Each error callback receives its error code as a String.
     */
    void showUpdateError(String errorCode);

    void showSaveError(String errorCode);

    void showUploadError(String errorCode);

    void showLoading();

    void showEmptyState();
}
