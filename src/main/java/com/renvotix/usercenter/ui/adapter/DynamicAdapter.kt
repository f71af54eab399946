/*
 * Binds each DynamicResp post to an item_my_dynamic row: author, content, company and post,
 * counters, time, like icon, a round avatar and a grid of pictures. Seven child views are
 * registered with addOnClickListener, so the adapter's owner gets their taps through the
 * child-click callback. Picture taps are handled here by opening PhotoViewPagerActivity.
 */
package com.renvotix.usercenter.ui.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.time.DateUtils
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ui.activity.PhotoViewPagerActivity
import com.welrevan.ktl.baselibrary.utils.CollectionCodec
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.widgets.MultiImageView
import com.welrevan.ktl.provider.data.DynamicResp
import com.renvotix.usercenter.R

import org.jetbrains.anko.startActivity

class DynamicAdapter : BaseQuickAdapter<DynamicResp, BaseViewHolder>(R.layout.item_my_dynamic, null) {
    override fun convert(helper: BaseViewHolder, item: DynamicResp) {
        // A counter of zero shows its label instead of a number, so likes = 0 shows "赞" and likes
        // = 3 shows "3". A likeType of 0 picks ic_praise and any other value picks ic_has_praise.
        // The menu icon is visible only when publisherId as an Int equals the int stored under
        // "sp_user_id".
        helper.setText(R.id.mNameTv, item.name)
            .setText(R.id.mContentTv, item.content)
            .setText(R.id.mPostTv, "${item.companyName} · ${item.postName}")
            .setText(R.id.mShareTv, if (item.shares == 0) "转发" else item.shares.toString())
            .setText(R.id.mCommentTv, if (item.comments == 0) "评论" else item.comments.toString())
            .setText(R.id.mLikeTv, if (item.likes == 0) "赞" else item.likes.toString())
            .setText(R.id.mBaseInfoTv, "${DateUtils.formatTime(item.createTime)}")
            .addOnClickListener(R.id.mLookMoreTv)
            .addOnClickListener(R.id.mContentTv)
            .addOnClickListener(R.id.mMultiImageView)
            .addOnClickListener(R.id.mCommentLl)
            .addOnClickListener(R.id.mLikeLl)
            .addOnClickListener(R.id.mShareLl)
            .addOnClickListener(R.id.mMenuIv)
            .setImageResource(R.id.mLikeIv, if (item.likeType == 0) R.mipmap.ic_praise else R.mipmap.ic_has_praise)
            .setVisible(R.id.mMenuIv, item.publisherId.toInt() == SharedPrefsHelper.getInt(
                "sp_user_id"
            ))

        // The avatar is cropped to a circle, and ic_default_header shows while it loads.
        Glide.with(mContext).load(item.headUrl).apply(RequestOptions().placeholder(R.mipmap.ic_default_header)
            .transform(CircleCrop()))
            .into(helper.getView<ImageView>(R.id.mHeadIv))


        // picture holds image URLs separated by commas, and an empty string hides the grid.
        if (item.picture.isNotEmpty()) {
            val list: List<String>? = CollectionCodec.splitToList(item.picture, ",")
            helper.getView<MultiImageView>(R.id.mMultiImageView).setList(list)
            helper.getView<MultiImageView>(R.id.mMultiImageView).setOnItemClickListener(object : MultiImageView.OnItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    // The string is split again on each tap. The non-null assertion below throws
                    // if splitToList returns null. The tapped index is passed as
                    // "selected_position" so the viewer opens at that image.
                    val newList = CollectionCodec.splitToList(
                        item.picture,
                        ","
                    )
                    this@DynamicAdapter.mContext.startActivity<PhotoViewPagerActivity>(
                        Pair("image_list", newList!!),
                        Pair("selected_position", position)
                    )
                }

            })
        } else {
            helper.getView<MultiImageView>(R.id.mMultiImageView).setVisible(false)
        }
    }
}
