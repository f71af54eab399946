/*
 * Binds chance records to the same item_my_chance layout as ChanceAdapter. It formats the creation
 * time with the date-time pattern and, instead of hiding the hot icon, swaps the icon's image by
 * hotStatus.
 */
package com.renvotix.chance.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.date.DateUtils
import com.renvotix.chance.R
import com.renvotix.chance.data.protocol.ServiceInfoResp
import java.util.ArrayList

class ChanceStatusAdapter : BaseQuickAdapter<ServiceInfoResp, BaseViewHolder>(R.layout.item_my_chance, null) {
    private var selectedIds = ArrayList<Int>()

    override fun convert(helper: BaseViewHolder, item: ServiceInfoResp) {
        helper.setText(R.id.mTitleTv, item.title)
            .setText(R.id.mVisitTv, item.visits.toString())
            .setText(R.id.mTimeTv, "${DateUtils.DateFormats.formatDate(
                item.createTime,
                DateUtils.DateFormats.dateTimePattern())}更新")
        helper.setImageResource(R.id.mHotIv,
            when(item.hotStatus){
                // Only hotStatus 2 gets the unhot image; 0, 1 and any other value get the hot one.
                2-> R.mipmap.ic_chance_unhot
                else->R.mipmap.ic_chance_hot
            })
    }

}
