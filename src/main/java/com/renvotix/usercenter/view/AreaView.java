/*
 * View contract with separate callbacks for a user's UserInfo, a list of AreaResp areas and a
 * plain list of strings.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.AreaResp;
import com.welrevan.ktl.provider.data.UserInfo;

import java.util.List;

public interface AreaView extends BaseView {

    void showUserInfo(UserInfo userInfo);

    void showAreas(List<AreaResp> resultList);

    void showStringList(List<String> resultList);
}
