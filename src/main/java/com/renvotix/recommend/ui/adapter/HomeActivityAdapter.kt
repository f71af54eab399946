/*
 * Binds ActivityInfoResp items to item_home_activity rows. Each row shows a header image loaded
 * through ImageLoader, the title, address and host unit, the start time formatted with
 * DateUtils.timeFormat, and the distance through formatDistance. The header image and the
 * look-more view are child click targets.
 */
package com.renvotix.recommend.ui.adapter

import android.view.View
import android.widget.ImageView
import com.common.util.date.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.baselibrary.ext.formatDistance
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.utils.ImageLoader
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.renvotix.recommend.R

/**
 * Description:首页活动适配器
 */
class HomeActivityAdapter : BaseQuickAdapter<ActivityInfoResp, BaseViewHolder>(R.layout.item_home_activity, null) {
    private var showLookMore = true
    override fun convert(helper: BaseViewHolder, item: ActivityInfoResp) {
        ImageLoader.loadImage(mContext, item.urlPath, helper.getView<ImageView>(R.id.mHeaderIv))

        helper.setText(R.id.mTitleTv, item.activityTitle)
                .setText(R.id.mLocationTv, item.address)
                .setText(R.id.mUnitTv, item.hostUnit)
                .setText(R.id.mTimeTv, DateUtils.format(item.startTime, DateUtils.timeFormat()))
                .setText(R.id.mDistanceTv, formatDistance(item.distance))

        helper.addOnClickListener(R.id.mHeaderIv)//添加监听
        //设置查看更多
        val lookMoreRl = helper.getView<View>(R.id.mLookMoreTv)             //查看更多
        // This is recomputed on each bind, so recycled rows reset. With 5 items, only the row
        // whose layoutPosition is 4 shows the view, and only while showLookMore is true.
        lookMoreRl.setVisible(helper.layoutPosition == data.size - 1 && showLookMore)
        helper.addOnClickListener(R.id.mLookMoreTv)//添加监听
                .addOnClickListener(R.id.mHeaderIv)
    }

    /**
     * This does not notify the adapter, so the change appears on the next bind.
     */
    fun setShowLookMore(show: Boolean) {
        showLookMore = show
    }
}
