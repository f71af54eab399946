/*
 * Fills one row of a personal activity list from each DynamicResp: name, content, company and
 * post, counts, relative time with distance, like icon, round avatar and an optional image grid. A
 * "look more" block appears on the last row only while showMore is true. Unlike the nearby
 * adapter, the grid view itself is also registered as a child click. Image taps still open
 * PhotoViewPagerActivity directly through the grid's own item listener.
 */
package com.renvotix.recommend.ui.adapter

import android.view.View
import android.widget.ImageView
import com.util.date.format.DateUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.baselibrary.ext.formatDistance
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ui.activity.PhotoViewPagerActivity
import com.welrevan.ktl.baselibrary.utils.CollectionCodec
import com.welrevan.ktl.baselibrary.widgets.MultiImageView
import com.welrevan.ktl.provider.data.DynamicResp
import com.renvotix.recommend.R
import org.jetbrains.anko.startActivity

/**
 * 个人动态列表
 */
class PersonageDynamicAdapter : BaseQuickAdapter<DynamicResp, BaseViewHolder>(R.layout.item_personage_dynamic) {
    /**
     * This is checked per bind in convert, so a change shows only on rows bound afterwards.
     */
    var showMore = true
    override fun convert(helper: BaseViewHolder, item: DynamicResp) {
        // Each count shows a fixed label when it is zero. Company and post are joined with " · ".
        helper.setText(R.id.mNameTv, item.name)
            .setText(R.id.mContentTv, item.content)
            .setText(R.id.mPostTv, "${item.companyName} · ${item.postName}")
            .setText(R.id.mShareTv, if (item.shares == 0) "转发" else "${item.shares}")
            .setText(R.id.mCommentTv, if (item.comments == 0) "评论" else "${item.comments}")
            .setText(R.id.mLikeTv, if (item.likes == 0) "赞" else "${item.likes}")
            .setText(
                R.id.mBaseInfoTv,
                "${DateUtils.DateFormats.formatRelative(item.createTime)} · ${formatDistance(item.distance)}"
            )

        // Only the last data index matches, so with 3 items only position 2 shows the block. The
        // else branch hides it on recycled holders.
        if (helper.layoutPosition == data.size - 1 && showMore)
            helper.getView<View>(R.id.mLookMoreRl).setVisible(true)
        else
            helper.getView<View>(R.id.mLookMoreRl).setVisible(false)

        // mLookMoreTv is registered on every row, although its block is visible only on the last
        // one.
        helper.addOnClickListener(R.id.mLookMoreTv)
            .addOnClickListener(R.id.mContentTv)
            .addOnClickListener(R.id.mMultiImageView)
            .addOnClickListener(R.id.mCommentLl)
            .addOnClickListener(R.id.mLikeLl)
            .addOnClickListener(R.id.mShareLl)
            .addOnClickListener(R.id.mHeadIv)


        // A likeType of 0 shows ic_praise, and any other value shows ic_has_praise.
        helper.setImageResource(R.id.mLikeIv, if (item.likeType == 0) R.mipmap.ic_praise else R.mipmap.ic_has_praise)


        // The avatar is circle-cropped, and ic_default_header shows until the load completes.
        Glide.with(mContext).load(item.headUrl).apply(
            RequestOptions().placeholder(R.mipmap.ic_default_header).transform(
                CircleCrop()
            )
        )
            .into(helper.getView<ImageView>(R.id.mHeadIv))


        // The grid is hidden for a null or empty picture, so a recycled row shows no old images.
        if (item.picture.isNullOrEmpty()) {
            helper.getView<MultiImageView>(R.id.mMultiImageView).setVisible(false)
        } else {
            // The comma-separated picture is split into a list. The !! is covered by the emptiness
            // check above.
            CollectionCodec.instance.splitToList(item.picture!!, ",").let { imageList ->
                helper.getView<MultiImageView>(R.id.mMultiImageView).apply {
                    setList(imageList)
                    this.setVisible(true)
                    // The listener is rebound on each bind so that it opens the viewer with this
                    // row's list and the tapped position.
                    setOnItemClickListener(object : MultiImageView.OnItemClickListener {
                        override fun onItemClick(view: View, position: Int) {
                            mContext.startActivity<PhotoViewPagerActivity>(
                                "image_list" to imageList,
                                "selected_position" to position
                            )
                        }
                    })
                }

            }
        }
    }
}
