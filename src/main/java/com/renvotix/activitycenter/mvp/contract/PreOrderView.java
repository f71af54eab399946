/*
 * Callbacks that receive a PreOrderResult and a payment status carried as a bare int code.
 */
package com.renvotix.activitycenter.mvp.contract;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.welrevan.ktl.provider.data.PreOrderResult;

public interface PreOrderView extends BaseView {

    void showPreOrder(PreOrderResult data);

    void showPayStatus(int status);
}
