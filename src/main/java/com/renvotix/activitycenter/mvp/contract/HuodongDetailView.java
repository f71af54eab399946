/*
 * Detail page callbacks; the parent ActivityView is the one imported from
 * com.renvotix.chance.view, not the same-named interface in this package.
 */
package com.renvotix.activitycenter.mvp.contract;

import com.renvotix.activitycenter.data.protocol.HuodongDetailResp;
import com.renvotix.chance.view.ActivityView;

/**
 * describe：活动详情页面
 */
public interface HuodongDetailView extends ActivityView {

    void showDetail(HuodongDetailResp datas);

    void showDetailError();

}
