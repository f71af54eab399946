/*
 * Contract that receives a list of ServiceInfoResp items, or a call to show an empty state
 * instead.
 */
package com.renvotix.chance.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.renvotix.chance.data.protocol.ServiceInfoResp;

import java.util.List;

public interface ServiceFilterView extends BaseView {
    void showServiceList(List<ServiceInfoResp> list);

    void showEmpty();
}
