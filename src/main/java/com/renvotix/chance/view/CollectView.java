/*
 * Contract with one callback that receives the list of CollectResp items to display.
 */
package com.renvotix.chance.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.renvotix.chance.data.protocol.CollectResp;

import java.util.List;

public interface CollectView extends BaseView {
    void showCollects(List<CollectResp> collects);
}
