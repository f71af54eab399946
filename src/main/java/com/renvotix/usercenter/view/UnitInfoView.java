/*
 * View contract with one callback that receives a single UnitInfoResp.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.renvotix.usercenter.data.protocol.UnitInfoResp;

public interface UnitInfoView extends BaseView {

    void showUnitInfo(UnitInfoResp unitInfo);
}
