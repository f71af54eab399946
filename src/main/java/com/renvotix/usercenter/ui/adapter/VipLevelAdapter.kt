/*
 * Binds each VipDetailResp into a card that shows the level name, the English name and a yearly
 * price, with the same background image for every level and a size taken from the screen width.
 */
package com.renvotix.usercenter.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.baselibrary.utils.DensityUtils
import com.welrevan.ktl.baselibrary.utils.SpannableStringUtils
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.VipDetailResp

class VipLevelAdapter : BaseQuickAdapter<VipDetailResp, BaseViewHolder>(R.layout.item_vip_level, null) {
    override fun convert(helper: BaseViewHolder, item: VipDetailResp) {
        // The price text is the parts "¥", the price and "/年", joined with SpannableStringUtils,
        // using an 18dp font size and a grey foreground colour.
        helper.setText(R.id.mLevelNameTv, item.name)
                .setText(R.id.mLevelNameTv2, item.englishName)
                .setText(R.id.mVipCostTv, SpannableStringUtils()
                        .append("¥")
                        .append(item.price.toString())
                        .setFontSize(DensityUtils.dipToPx(mContext, 18))
                        .append("/年")
                        .setForegroundColor(Color.parseColor("#A8B0B8")).create())
                .setBackgroundRes(R.id.mRootRl, R.mipmap.bg_vip_baiying) // vip等级背景

        // The card is the screen width minus 100dp wide and 180dp tall. For example, a 1080px
        // screen at 3x density gives 1080 − 300 = 780px by 540px.
        val itemLayoutParams = helper.itemView.layoutParams
        itemLayoutParams.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dipToPx(mContext, 100)
        itemLayoutParams.height = DensityUtils.dipToPx(mContext, 180)
        helper.itemView.layoutParams = itemLayoutParams
    }
}
