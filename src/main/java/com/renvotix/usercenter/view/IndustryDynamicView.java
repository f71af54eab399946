/*
 * View contract with two list callbacks: industry categories as IndustryCategoryResp and dynamics
 * as DynamicResp.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.DynamicResp;
import com.welrevan.ktl.provider.data.IndustryCategoryResp;

import java.util.List;

public interface IndustryDynamicView extends BaseView {
    void showIndustryCategories(List<IndustryCategoryResp> resultList);

    void showDynamics(List<DynamicResp> resultList);
}
