/*
 * Binds signed-up users into rows showing name, company plus post, a follow button, badges, a sex
 * icon and a circular avatar. Taps on the follow button reach the adapter's child click listener
 * through addOnClickListener.
 */
package com.renvotix.activitycenter.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvotix.activitycenter.R
import com.renvotix.activitycenter.data.protocol.SignUserResp

class SignUserAdapter : BaseQuickAdapter<SignUserResp, BaseViewHolder>(R.layout.item_sign_people, null) {

    private var showAttention = true

    private var showVip = true

    override fun convert(helper: BaseViewHolder, item: SignUserResp) {

        helper.setText(R.id.mNameTv, item.realName)
                .setText(R.id.mPostTv, item.companyName + item.postName)
                .setText(R.id.mAttentionTv, if (item.fstatus == 1 || item.fstatus == 2) "已关注" else "关注")
        helper.getView<TextView>(R.id.mAttentionTv).isSelected = item.fstatus == 1 || item.fstatus == 2
        helper.getView<TextView>(R.id.mAttentionTv).isEnabled = item.fstatus != 1 && item.fstatus != 2
        // vipLevel 1, isInitiateVip 1 and isRealName 2 each show one badge.
        helper.setVisible(R.id.mVipTagTv, item.vipLevel == 1)
                .setVisible(R.id.mCshyIv, item.isInitiateVip == 1)
                .setVisible(R.id.mRealAuthIv, item.isRealName == 2)

        val imageView = helper.getView<ImageView>(R.id.mSexIv)
        // Sex 0 shows the male icon, and every other value shows the female icon.
        imageView.setImageResource(if (item.sex == 0) R.mipmap.ic_man else R.mipmap.ic_woman)

        // A failed avatar load shows ic_default_header, and both the avatar and the fallback are
        // cropped to a circle.
        Glide.with(mContext)
                .load(item.headUrl)
                .apply(RequestOptions().error(R.mipmap.ic_default_header).transform(CircleCrop()))
                .into(helper.getView<ImageView>(R.id.mHeadIv))

        helper.addOnClickListener(R.id.mAttentionTv)



    }
}
