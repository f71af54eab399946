/*
 * Contract a presenter uses to deliver industry categories, service lists, an error message string
 * and a second loading state to a screen.
 */
package com.renvotix.chance.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.IndustryCategoryResp;
import com.renvotix.chance.data.protocol.ServiceInfoResp;

import java.util.List;

public interface IndustryView extends BaseView {
    void showIndustries(List<IndustryCategoryResp> list);

    void showError(String s);

    void showServiceList(List<ServiceInfoResp> data);

    void showLoading2();
}
