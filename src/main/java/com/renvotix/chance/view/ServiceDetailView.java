/*
 * Callbacks that deliver one ServiceInfoDetailResp, or an error message, to a service detail
 * screen.
 */
package com.renvotix.chance.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.renvotix.chance.data.protocol.ServiceInfoDetailResp;

public interface ServiceDetailView extends BaseView {
    void showServiceDetail(ServiceInfoDetailResp item);

    void showError(String msg);
}
