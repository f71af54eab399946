/*
 * Binds GroupInfoResp entries to item_group rows with a name, a member count, a round image and
 * one of three audit displays, with no action button. authStatus 2 shows the status icon, 0 shows
 * "申请待审核", and any other value shows "审核失败".
 */
package com.renvotix.usercenter.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.renvotix.usercenter.R

class GroupStatusAdapter : BaseQuickAdapter<GroupInfoResp, BaseViewHolder>(R.layout.item_group, null) {
    override fun convert(helper: BaseViewHolder, item: GroupInfoResp) {
        helper.setText(R.id.mNameTv, item.groupName)
            .setText(R.id.mMemberNumberTv, "${item.memberCount}位成员")

        if (item.authStatus == 2) {
            helper.setVisible(R.id.mAuthStatusTv, false).setVisible(R.id.mAuthStatusIv, true)
        } else {
            // The if expression sets the text and icon visibility in each branch, then yields the
            // string that setText receives.
            helper.setText(R.id.mAuthStatusTv,
                if (item.authStatus == 0) {
                    helper.setVisible(R.id.mAuthStatusTv, true).setVisible(R.id.mAuthStatusIv, false)
                    "申请待审核"
                } else {
                    helper.setVisible(R.id.mAuthStatusTv, true).setVisible(R.id.mAuthStatusIv, false)
                    "审核失败"
                }
            )
        }

        // The image uses ic_unit_default as its placeholder and is cropped to a circle.
        Glide.with(mContext).load(item.groupUri)
            .apply(RequestOptions().placeholder(R.mipmap.ic_unit_default).transform(CircleCrop()))
            .into(helper.getView<ImageView>(R.id.mHeadIv))
    }
}
