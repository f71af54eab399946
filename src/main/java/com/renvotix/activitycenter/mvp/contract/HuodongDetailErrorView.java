/*
 * View callbacks for detail-page failures: showDetailEmpty takes nothing, while showErrorDetail
 * still receives the HuodongDetailResp to render.
 */
package com.renvotix.activitycenter.mvp.contract;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.renvotix.activitycenter.data.protocol.HuodongDetailResp;

/**
 * describe：活动详情页面错误处理接口
 */
public interface HuodongDetailErrorView extends BaseView {

    void showDetailEmpty();

    void showErrorDetail(HuodongDetailResp datas);


}
