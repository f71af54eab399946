/*
 * Receives either a list of ServiceInfoResp entries to display or a signal that there is nothing
 * to show.
 */
package com.renvotix.chance.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.renvotix.chance.data.protocol.ServiceInfoResp;

import java.util.List;

public interface ServiceListView extends BaseView {
    void showServiceList(List<ServiceInfoResp> list);

    void showEmpty();
}
