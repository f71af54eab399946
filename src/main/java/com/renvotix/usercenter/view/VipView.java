/*
 * View contract with one callback that receives a list of VipDetailResp entries.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.renvotix.usercenter.data.protocol.VipDetailResp;

import java.util.List;

public interface VipView extends BaseView {

    void showVipDetails(List<VipDetailResp> vipDetailList);
}
