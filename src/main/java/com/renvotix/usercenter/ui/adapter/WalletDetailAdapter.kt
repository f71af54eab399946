/*
 * Binds wallet ledger rows. operateType sets the sign and the colour of the amount, walletType and
 * type together pick a fixed label, and createTime is shown in DateUtils' default format.
 */
package com.renvotix.usercenter.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.utils.DateUtils
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.WalletDetailResp

class WalletDetailAdapter : BaseQuickAdapter<WalletDetailResp, BaseViewHolder>(R.layout.item_wallet_detail, null) {
    override fun convert(helper: BaseViewHolder, item: WalletDetailResp) {
        // operateType 0 gives "+" in green, and any other value gives "-" in red. For example,
        // operateType 1 with operateNumber 50 shows a red "-50".
        helper.setText(R.id.mOperateNumberTv, (if (item.operateType == 0) "+" else "-") + item.operateNumber)
                .setText(R.id.mOperateMsgTv, if (item.walletType == 0) {
                    when (item.type) {
                        0 -> "充值兑换"
                        1 -> "成为会员赠送"
                        2 -> "聊天消费"
                        else -> "其他"
                    }
                } else {
                    when (item.type) {
                        0 -> "活动参与"
                        1 -> "下级奖励"
                        else -> "其他"
                    }
                })
                .setText(R.id.mTimeTv, DateUtils.formatTime(item.createTime, DateUtils.defaultFormat()))
                .setTextColor(R.id.mOperateNumberTv, ContextCompat.getColor(mContext, if (item.operateType == 0) R.color.main_color_green else R.color.main_color_red))
    }
}
