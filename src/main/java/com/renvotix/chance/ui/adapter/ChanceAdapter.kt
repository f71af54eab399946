/*
 * Binds each chance record to item_my_chance with its title, visit count and creation date
 * followed by an update suffix. It can start empty or wrap a given mutable list.
 */
package com.renvotix.chance.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.date.DateUtils
import com.renvotix.chance.R
import com.renvotix.chance.data.protocol.ServiceInfoResp
import java.util.ArrayList

class ChanceAdapter : BaseQuickAdapter<ServiceInfoResp, BaseViewHolder> {
    private var selectedIds = ArrayList<Int>()


    constructor() : super(R.layout.item_my_chance, null)

    constructor(list: MutableList<ServiceInfoResp>) : super(R.layout.item_my_chance, list)

    override fun convert(helper: BaseViewHolder, item: ServiceInfoResp) {
        helper.setText(R.id.mTitleTv, item.title)
            .setText(R.id.mVisitTv, item.visits.toString())
            .setText(R.id.mTimeTv, "${DateUtils.DateFormats.formatDate(item.createTime)}更新")
        // The hot icon is visible only when hotStatus is 0 and hidden for any other value.
        helper.setVisible(R.id.mHotIv, item.hotStatus == 0)
    }

}
