/*
 * View contract for a list of BankInfoResp entries, with a separate no-argument callback for the
 * empty case.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.renvotix.usercenter.data.protocol.BankInfoResp;

import java.util.List;

public interface BankListView extends BaseView {

    void showBankList(List<BankInfoResp> bankList);

    void showEmptyState();
}
