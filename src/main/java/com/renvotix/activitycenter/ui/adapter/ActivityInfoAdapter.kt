/*
 * Binds activity summaries into list rows, sizing each header image to half its width before
 * loading the picture. Rows are recycled, so a pending layout listener from an earlier bind is
 * kept in the view's tag under mHeaderIv and removed before a new one is attached. The text fields
 * show title, address, host unit, formatted start time and distance.
 */
package com.renvotix.activitycenter.ui.adapter

import android.view.View
import android.widget.ImageView
import com.base.common.utils.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.baselibrary.ext.formatDistance
import com.welrevan.ktl.baselibrary.utils.ImageLoader
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.renvotix.activitycenter.R

class ActivityInfoAdapter : BaseQuickAdapter<ActivityInfoResp, BaseViewHolder>(R.layout.item_home_activity, null) {

    override fun convert(helper: BaseViewHolder, item: ActivityInfoResp) {

        val imageView = helper.getView<ImageView>(R.id.mHeaderIv)
        (imageView.getTag(R.id.mHeaderIv) as? View.OnLayoutChangeListener)?.let { imageView.removeOnLayoutChangeListener(it) }
        imageView.setTag(R.id.mHeaderIv, null)
        // Sets the height to width / 2 (for example, a 1080 px wide view becomes 540 px high),
        // then loads item.urlPath. The listener removes itself, so it runs once per bind.
        val listener = object :View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                imageView.removeOnLayoutChangeListener(this);
                val layoutParams = imageView.getLayoutParams()
                val width = imageView.getWidth()
                layoutParams.width = width
                layoutParams.height = width / 2
                imageView.setLayoutParams(layoutParams)
                ImageLoader.loadImage(mContext, item.urlPath, imageView)
            }
        }
        // An already-measured view is sized at once. Otherwise the sizing waits for the next
        // layout pass.
        if (imageView.width > 0) {
            listener.onLayoutChange(imageView, 0, 0, 0, 0, 0, 0, 0, 0)
        } else {
            imageView.setTag(R.id.mHeaderIv, listener)
            imageView.addOnLayoutChangeListener(listener)
        }
        helper.setText(R.id.mTitleTv, item.activityTitle)
                .setText(R.id.mLocationTv, item.detailAddress)
                .setText(R.id.mUnitTv, item.hostUnit)
                .setText(R.id.mTimeTv, DateUtils.format(item.startTime, DateUtils.pattern()))
                .setText(R.id.mDistanceTv, formatDistance(item.distance))
    }

}
