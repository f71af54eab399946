/*
 * View contract with one callback that receives a single BankInfoResp.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.renvotix.usercenter.data.protocol.BankInfoResp;

public interface BankInfoView extends BaseView {

    void showBankInfo(BankInfoResp bankInfo);
}
