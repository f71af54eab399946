/*
 * Binds GroupInfoResp items into item_group rows for a list of group auth applications. authStatus
 * decides which status text, detail action and badge are shown, and the row then loads a
 * circle-cropped avatar with ic_default_header as the placeholder. mDetailTv is registered as a
 * child click target, so the host's item child click listener receives taps on the 立即付款 or 详情
 * action.
 */
package com.renvotix.recommend.ui.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.renvotix.recommend.R

/**
 * Description:群组认证申请适配器
 */
class GroupAuthAdapter : BaseQuickAdapter<GroupInfoResp, BaseViewHolder>(R.layout.item_group, null) {
    override fun convert(helper: BaseViewHolder, item: GroupInfoResp) {
        helper.setText(R.id.mNameTv, item.groupName)
                .setText(R.id.mMemberNumberTv, item.memberCount.toString() + "位成员")

        // The status values map as follows: 0 is pending, 1 is approved but awaiting payment, and
        // 2 is verified. Any other value falls to the failure branch, which shows a 详情 action.
        when {
            // A pending application shows only the status text; the detail action and badge are
            // hidden.
            item.authStatus == 0  ->
                helper.setVisible(R.id.mAuthStatusTv, true).setVisible(R.id.mAuthStatusIv, false)
                        .setVisible(R.id.mDetailTv, false)
                        .setText(R.id.mAuthStatusTv, "申请待审核")
            // This branch overwrites the member count text set above with a payment reminder. It
            // also turns the detail action into a red 立即付款 prompt.
            item.authStatus == 1  ->
                helper.setVisible(R.id.mAuthStatusTv, true).setVisible(R.id.mAuthStatusIv, false)
                        .setVisible(R.id.mDetailTv, true)
                        .setText(R.id.mAuthStatusTv, "审核已通过，待付款")
                        .setTextColor(R.id.mAuthStatusTv, ContextCompat.getColor(mContext, R.color.text_normal))
                        .setText(R.id.mDetailTv, "立即付款")
                        .setTextColor(R.id.mDetailTv, ContextCompat.getColor(mContext, R.color.red))
                        .setText(R.id.mMemberNumberTv, "您申请的俱乐部已通过验证，请及时完成支付环节，避免他人抢先该区域注册。")

            // A verified group hides the text and detail views. The badge shows only when
            // categoryType is not 1.
            item.authStatus == 2  -> helper.setVisible(R.id.mAuthStatusTv, false)
                    .setVisible(R.id.mDetailTv, false)
                    .setVisible(R.id.mAuthStatusIv, item.categoryType != 1)
            else                  ->
                helper.setVisible(R.id.mAuthStatusTv, true).setVisible(R.id.mAuthStatusIv, false)
                        .setVisible(R.id.mDetailTv, true)
                        .setText(R.id.mAuthStatusTv, "审核失败")
                        .setText(R.id.mDetailTv, "详情")
                        .setTextColor(R.id.mDetailTv, ContextCompat.getColor(mContext, R.color.text_dark))
        }

        // This registers on every bind, so recycled rows keep mDetailTv as a child click target.
        helper.addOnClickListener(R.id.mDetailTv)

        Glide.with(mContext).load(item.groupUri)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.ic_default_header)
                        .transform(CircleCrop()))
                .into(helper.getView<ImageView>(R.id.mHeadIv))

    }

}
