/*
 * View contract that receives a list of ServiceCategoryResp, a type from the recommend module's
 * protocol package.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.renvotix.recommend.data.protocol.ServiceCategoryResp;

import java.util.List;

public interface ServiceCategoryView extends BaseView {
    void showServiceCategories(List<ServiceCategoryResp> resultList);
}
