/*
 * Fills one member row from each User: name, company and post, follow button text and selected
 * state, tag icons, sex icon and round avatar. It also shows a "look more" view on the last row
 * only, and the showMore flag can switch that view off. Taps on that view and on the follow button
 * are child clicks handled by the adapter's listener.
 */
package com.renvotix.recommend.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.provider.data.User
import com.renvotix.recommend.R
import android.view.View

/**
 *  会员列表
 */
class PeopleAdapter2 : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_people) {

    /**
     * This is read only during convert, so a change affects only the rows bound after it.
     */
    var showMore = true
    private var enabled=true

    override fun convert(helper: BaseViewHolder, item: User) {
        helper.apply {
            // An fStatus of 1 or 2 counts as followed, and the same test sets both the text and
            // the selected state.
            setText(R.id.mNameTv, item.realName)
                .setText(R.id.mPostTv, "${item.companyName}${item.postName}")
                .setText(R.id.mAttentionTv, if (item.fStatus == 1 || item.fStatus == 2) "已关注" else "关注")
                .getView<TextView>(R.id.mAttentionTv)
                .isSelected=item.fStatus == 1 || item.fStatus == 2
            // Each tag shows only for one exact value: vipLevel 1, isInitiateVip 1 or isRealName
            // 2. Any other value hides it.
            setVisible(R.id.mVipTagTv, item.vipLevel==1)
                .setVisible(R.id.mCshyIv,item.isInitiateVip==1 )
                .setVisible(R.id.mRealAuthIv, item.isRealName == 2)

            // A sex of 0 picks ic_man, and every other value picks ic_woman.
            getView<ImageView>(R.id.mSexIv).setImageResource(if (item.sex == 0) R.mipmap.ic_man else R.mipmap.ic_woman)
            Glide.with(mContext).load(item.headUrl).apply(
                RequestOptions().placeholder(R.mipmap.ic_default_header).transform(
                    CircleCrop()
                )
            ).into(getView<ImageView>(R.id.mHeadIv))

            // This compares the position with the last data index. With 5 users, only position 4
            // shows the view, and only while showMore is true.
            helper.getView<View>(R.id.mLookMoreTv).setVisible(helper.layoutPosition == data.size - 1 && showMore)

            helper.addOnClickListener(R.id.mLookMoreTv)
                .addOnClickListener(R.id.mAttentionTv)


        }


    }

}
