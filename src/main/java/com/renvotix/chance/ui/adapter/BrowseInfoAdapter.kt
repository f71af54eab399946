/*
 * Binds each browse-history entry to item_browse_info. It shows the browse time in the date-time
 * pattern with a suffix, the title, and a collect button whose label and selected state both
 * follow status 1.
 */
package com.renvotix.chance.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.date.DateUtils
import com.welrevan.ktl.provider.data.BrowseInfoResp
import com.renvotix.chance.R
import java.util.ArrayList

class BrowseInfoAdapter : BaseQuickAdapter<BrowseInfoResp, BaseViewHolder>(R.layout.item_browse_info, null) {
    private var selectedIds = ArrayList<Int>()

    override fun convert(helper: BaseViewHolder, item: BrowseInfoResp) {

        helper.setText(R.id.mTimeTv,"${DateUtils.DateFormats.formatDate(
            item.browseTime,
            DateUtils.DateFormats.dateTimePattern())}浏览")
            .setText(R.id.mTitleTv, item.title)
            .setText(R.id.mCollectTv, if (item.status == 1) "已收藏" else "+收藏")
        val mCollectTv= helper.getView<TextView>(R.id.mCollectTv)
        mCollectTv.isSelected= item.status == 1
        // Button taps reach the adapter's child-click listener rather than the row click.
        helper.addOnClickListener(R.id.mCollectTv)

    }

}
