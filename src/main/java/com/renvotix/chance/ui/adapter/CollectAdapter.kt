/*
 * Binds each collected record to item_my_collect, showing its title and collection time with a
 * suffix.
 */
package com.renvotix.chance.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.date.DateUtils
import com.renvotix.chance.R
import com.renvotix.chance.data.protocol.CollectResp
import java.util.ArrayList

class CollectAdapter : BaseQuickAdapter<CollectResp, BaseViewHolder>(R.layout.item_my_collect, null) {
    private var selectedIds = ArrayList<Int>()

    override fun convert(helper: BaseViewHolder, item: CollectResp) {
        helper.setText(R.id.mTitleTv, item.title)
            .setText(R.id.mTimeTv, "${DateUtils.DateFormats.formatDate(item.collectTime, DateUtils.DateFormats.dateTimePattern())}收藏")
        val mCollectTv = helper.getView<TextView>(R.id.mCollectTv)
        // The selected state follows status 1, but the next call passes false to setGone, which
        // hides the button so it takes no space.
        mCollectTv.isSelected = item.status == 1
        helper.setGone(R.id.mCollectTv,false)

    }

}
