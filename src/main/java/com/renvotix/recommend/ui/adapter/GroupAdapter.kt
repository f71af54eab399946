/*
 * Binds GroupInfoResp items to item_group rows through BaseQuickAdapter. Each row shows the name,
 * the member count with the suffix 位成员, the distance passed through formatDistance, an auth status
 * label or badge, and a circle-cropped avatar loaded by Glide with ic_unit_default as the
 * placeholder.
 */
package com.renvotix.recommend.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.baselibrary.ext.formatDistance
import com.welrevan.ktl.provider.R
import com.welrevan.ktl.provider.data.GroupInfoResp

/**
 * Description:群组列表适配器
 */
class GroupAdapter : BaseQuickAdapter<GroupInfoResp, BaseViewHolder>(R.layout.item_group, null) {
    override fun convert(helper: BaseViewHolder, item: GroupInfoResp) {
        helper.setText(R.id.mNameTv, item.groupName)
                .setText(R.id.mMemberNumberTv, item.memberCount.toString() + "位成员")
                .setText(R.id.mDistanceTv, formatDistance(item.distance))
        // An authStatus of 2 shows the badge image and hides the label. A value of 0 shows the
        // pending text. Any other value, such as 1 or -1, shows the failure text.
        when {
            item.authStatus == 2  -> helper.setVisible(R.id.mAuthStatusTv, false)
                    .setVisible(R.id.mAuthStatusIv, true)
            item.authStatus == 0  ->
                helper.setVisible(R.id.mAuthStatusTv, true).setVisible(R.id.mAuthStatusIv, false)
                        .setText(R.id.mAuthStatusTv, "申请待审核")
            else                  ->
                helper.setVisible(R.id.mAuthStatusTv, true).setVisible(R.id.mAuthStatusIv, false)
                        .setText(R.id.mAuthStatusTv, "审核失败")
        }

        // cType is true for every categoryType except 1.
        val cType = if (item.categoryType == 1) {
            false
        } else {
            true
        }
        // This runs after the when, so it overrides the badge visibility set there. For example,
        // authStatus 0 with categoryType 2 hides the badge in the when and shows it again here,
        // while categoryType 1 hides it even when authStatus is 2.
        helper.setVisible(R.id.mAuthStatusIv, cType)
        Glide.with(mContext).load(item.groupUri)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.ic_unit_default)
                        .transform(CircleCrop())).into(helper.getView<ImageView>(R.id.mHeadIv))

    }
}
