/*
 * Binds each ActivityInfoResp to an item_my_huodong row: an image from urlPath, the title, the end
 * time formatted by DateUtils with "结束" after it, and a status label.
 */
package com.renvotix.usercenter.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.time.DateUtils
import com.welrevan.ktl.baselibrary.utils.ImageLoader
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.renvotix.usercenter.R

class ActivityAdapter : BaseQuickAdapter<ActivityInfoResp, BaseViewHolder>(R.layout.item_my_huodong, null) {
    override fun convert(helper: BaseViewHolder, item: ActivityInfoResp) {
        ImageLoader.loadImage(mContext, item.urlPath, helper.getView<ImageView>(R.id.mHeaderIv))
        // A status of 0 gives "进行中", and every other value gives "已关闭".
        helper.setText(R.id.mTitleTv, item.activityTitle)
            .setText(R.id.mTimeTv, DateUtils.format(item.endTime, DateUtils.dateFormat()) + "结束")
            .setText(R.id.mStatusTv, if (item.status == 0) "进行中" else "已关闭")
    }
}
