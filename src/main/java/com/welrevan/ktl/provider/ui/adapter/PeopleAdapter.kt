/*
 * Binds each User into an item_people row of a quick-adapter list: name, company joined with post,
 * a follow-button label and selected state taken from fStatus and the followed flag, distance with
 * login time, badges, a sex icon and a circle-cropped avatar. The two adapter-wide flags are read
 * on every bind, so changing them only affects rows bound after the change. Taps on the look-more
 * entry and the follow button are registered as child clicks for the owner to handle.
 */
package com.welrevan.ktl.provider.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.time.DateUtils
import com.welrevan.ktl.baselibrary.ext.formatDistance
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.provider.R
import com.welrevan.ktl.provider.data.User

class PeopleAdapter : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_people, null) {

    /**
     * When false, no row shows the look-more entry, not even the last one.
     */
    var showLookMore = true//是否显示查看更多
    /**
     * Only matters for rows with fStatus 1: true labels them "已关注" and selects the button, while
     * false gives them the same "+关注" as unknown statuses.
     */
    var followed = true//是否已关注

    override fun convert(helper: BaseViewHolder, item: User) {
        helper.setText(R.id.mNameTv, item.realName)
            .setText(R.id.mPostTv, "${item.companyName}${item.postName}")
            .setText(
                R.id.mAttentionTv, when (item.fStatus) {
                    // Example: fStatus 1 with followed false yields "+关注" and an unselected
                    // button.
                    1 -> {
                        if (followed) "已关注"
                        else "+关注"
                    }
                    2 -> "相互关注"
                    else -> "+关注"
                }
            )
            .setText(
                R.id.mDistanceTv,
                "${formatDistance(item.distance)} · ${DateUtils.formatTime(item.loginTime)}"
            )

        // Selected exactly when the label above is "已关注" or "相互关注", so text and state stay in
        // step.
        helper.getView<TextView>(R.id.mAttentionTv).isSelected =
            (item.fStatus == 1 && followed) || item.fStatus == 2

        // Any sex value other than 0 gets the woman icon.
        val sexResId = if (item.sex == 0) R.mipmap.ic_man else R.mipmap.ic_woman
        // In this holder, setGone shows the view when its condition is true and collapses it
        // otherwise; the post line is hidden only when company and post are both empty.
        helper.setGone(R.id.mVipTagTv, item.vipLevel == 1)
            .setGone(R.id.mCshyIv, item.isInitiateVip == 1)
            .setGone(R.id.mRealAuthIv, item.isRealName == 2)
            .setGone(R.id.mPostTv, item.companyName.isNotEmpty() || item.postName.isNotEmpty())

        Glide.with(mContext).load(sexResId).into(helper.getView<ImageView>(R.id.mSexIv))

        Glide.with(mContext)
            .load(item.headUrl)
            .apply(
                RequestOptions().placeholder(R.mipmap.ic_default_header)
                    .transform(CircleCrop())
            ).into(helper.getView<ImageView>(R.id.mHeadIv))

        // Only the last row can show the look-more entry; every other row hides it, so a recycled
        // view does not keep it visible.
        if (helper.layoutPosition == data.size - 1 && showLookMore) {
            helper.getView<View>(R.id.mLookMoreTv).setVisible(true)
        } else {
            helper.getView<View>(R.id.mLookMoreTv).setVisible(false)
        }

        // These ids are reported to the adapter's item-child click listener along with the row
        // position.
        helper.addOnClickListener(R.id.mLookMoreTv).addOnClickListener(R.id.mAttentionTv)
    }
}
