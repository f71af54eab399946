/*
 * View contract for a list of WalletDetailResp entries, with a separate no-argument showLoading2
 * callback.
 */
package com.renvotix.usercenter.view;

import com.welrevan.ktl.baselibrary.mvp.view.BaseView;
import com.renvotix.usercenter.data.protocol.WalletDetailResp;

import java.util.List;

public interface WalletDetailView extends BaseView {

    void showWalletDetails(List<WalletDetailResp> walletDetailList);

    void showLoading2();
}
