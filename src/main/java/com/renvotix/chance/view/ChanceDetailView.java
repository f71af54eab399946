/*
 * Callbacks through which a presenter hands a chance detail screen its city name, user id and info
 * type, a loading state, and a browse list.
 */
package com.renvotix.chance.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.BrowseInfoResp;

import java.util.List;

public interface ChanceDetailView extends BaseView {
    void showChanceInfo(String cityName,int userId,int infoType);

    void showLoading();

    void showBrowseList(List<BrowseInfoResp> list);
}
