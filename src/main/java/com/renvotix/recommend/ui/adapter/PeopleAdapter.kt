/*
 * Binds Member items to item_people rows. Each row shows the nickname, company and post joined by
 * " · ", a role label, VIP and real-name markers, a sex icon and a circle-cropped avatar. On the
 * last row it shows a 邀请成员 invite entry while showInvite is true. setRoleType and setShowInvite
 * only change how later binds render, because neither one refreshes the list.
 */
package com.renvotix.recommend.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.provider.data.Member
import com.renvotix.recommend.R

/**
 * Description:成员列表适配器
 */
class PeopleAdapter : BaseQuickAdapter<Member, BaseViewHolder>(R.layout.item_people, null) {
    private var showSex = true
    private var showInvite = true
    //决定 role 为 2 时显示的称谓
    private var roleType = 1

    override fun convert(helper: BaseViewHolder, item: Member) {
        helper.setText(R.id.mNameTv, item.nickName)
                .setText(R.id.mPostTv, item.companyName + " · " + item.postName)

        // For role 2 the label is 群主 when roleType is 1 and 部长 when it is 3, and empty for any
        // other roleType such as 2. Role 1 gives 管理员. Every other role gives an empty label.
        val memberRole =
                if (item.role == 2) {
                    if (roleType == 1) {
                        "群主"
                    } else if (roleType == 3) {
                        "部长"
                    } else
                        ""
                } else if (item.role == 1) {
                    "管理员"
                } else {
                    ""
                }

        // In this chain setGone shows the view when the flag is true and makes it GONE otherwise.
        // So mDistanceTv is always gone, and the role label shows only for role 1 or 2. The VIP
        // tag shows for any nonzero vipLevel, and the real-name icon shows only when isRealName is
        // 2.
        helper.setText(R.id.mAttentionTv, memberRole)
                .setGone(R.id.mDistanceTv, false)
                .setGone(R.id.mAttentionTv, item.role == 2 || item.role == 1)
                .setGone(R.id.mVipTagTv, item.vipLevel != 0)                                            //是否是VIP
                .setGone(R.id.mRealAuthIv, item.isRealName == 2)                                        //是否实名认证
        // Any nonzero role gets the blue bordered background. Role 0 gets the orange-gray selector
        // instead.
        helper.setBackgroundRes(R.id.mAttentionTv,
                if (item.role != 0)
                    R.drawable.border_corner_all_blue
                else
                    R.drawable.selector_orange_gray)
        // The text color follows the same rule: white for a nonzero role, selector_orange_gray for
        // role 0.
        helper.setTextColor(R.id.mAttentionTv, ContextCompat.getColor(mContext, if (item.role != 0) R.color.white else R.color.selector_orange_gray))
        // A sex of 1 shows the woman icon. Any other value, including 0, shows the man icon.
        helper.getView<ImageView>(R.id.mSexIv).setImageResource(if (item.sex == 1) R.mipmap.ic_woman else R.mipmap.ic_man)
        Glide.with(mContext).load(item.headUrl)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.ic_default_header)
                        .transform(CircleCrop())).into(helper.getView<ImageView>(R.id.mHeadIv))

        //设置查看更多
        if (helper.layoutPosition == data.size - 1 && showInvite) {
            // The text and left drawable are set on every bind of the last row. The else branch
            // hides the whole mLookMoreRl container on other rows, so recycled views reset.
            helper.setText(R.id.mLookMoreTv, "邀请成员")
            helper.getView<TextView>(R.id.mLookMoreTv).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(mContext, R.drawable.ic_more_hover), null, null, null)
            val lookMoreRl = helper.getView<View>(R.id.mLookMoreRl)             //查看更多
            lookMoreRl.setVisible(true)
        } else {
            helper.getView<View>(R.id.mLookMoreRl).setVisible(false)
        }

        //添加监听
        helper.addOnClickListener(R.id.mLookMoreTv)                //查看更多
    }

    fun setShowInvite(show: Boolean) {
        showInvite = show
    }

    /**
     * This only affects members whose role is 2; all other labels ignore roleType.
     */
    fun setRoleType(type: Int) {
        roleType = type
    }
}
