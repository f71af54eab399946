/*
 * Contract a presenter calls to show activity info, an empty state, or a list of image strings, on
 * top of what BaseView declares.
 */
package com.renvotix.chance.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.ActivityInfoResp;

import java.util.List;

public interface ActivityView extends BaseView {
    void showActivityInfo(ActivityInfoResp data);

    void showEmpty();

    void showImages(List<String> images);
}
