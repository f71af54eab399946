/*
 * Fills one row of the nearby group activity list from each DynamicResp: name, content, relative
 * time with distance, full time, share, comment and like counts, like icon, round avatar and an
 * optional image grid. BaseQuickAdapter calls convert for each row it binds. Taps on the comment,
 * like and share areas, the avatar and the content are registered as child clicks, so whoever
 * listens on the adapter handles them. Taps on a grid image open PhotoViewPagerActivity from here.
 * Recycled rows are reset because the grid is set to hidden or shown on every bind.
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
 *  附近群动态列表
 */
class NearbyGroupDynamicAdapter : BaseQuickAdapter<DynamicResp, BaseViewHolder>(R.layout.item_nearby_group_dynamic) {

    override fun convert(helper: BaseViewHolder, item: DynamicResp) {
        // When type is 3 the name gets a fixed bracketed prefix. Each count shows a fixed label
        // when it is zero and the number otherwise, so 0 shares shows the label and 5 shows "5".
        helper.setText(R.id.mGroupNameTv, if (item.type == 3) "【示例联盟】${item.name}" else item.name)
                .setText(R.id.mContentTv, item.content)
                .setText(R.id.mBaseInfoTv, "${DateUtils.DateFormats.formatRelative(item.createTime)} · ${formatDistance(item.distance)}")
                .setText(R.id.mTimeTv, DateUtils.DateFormats.format(item.createTime, DateUtils.DateFormats.defaultPattern()))
                .setText(R.id.mShareTv,if (item.shares==0)"转发" else "${item.shares}")
                .setText(R.id.mCommentTv, if(item.comments==0)"评论" else "${item.comments}")
                .setText(R.id.mLikeTv,if(item.likes==0)"赞" else "${item.likes}")
                .setImageResource(R.id.mLikeIv, if (item.likeType == 0) R.mipmap.ic_praise else R.mipmap.ic_has_praise)
                .addOnClickListener(R.id.mCommentLl)
                .addOnClickListener(R.id.mLikeLl)
                .addOnClickListener(R.id.mShareLl)
                .addOnClickListener(R.id.mHeadIv)
                .addOnClickListener(R.id.mContentTv)

        // The avatar is circle-cropped, and the placeholder shows until the load completes.
        Glide.with(mContext).load(item.headUrl).apply(RequestOptions().placeholder(R.mipmap.ic_default_header).transform(CircleCrop()))
                .into(helper.getView<ImageView>(R.id.mHeadIv))


        // The grid is hidden here because a recycled holder may still show a previous row's
        // images.
        if (item.picture.isNullOrEmpty()) {
            helper.getView<View>(R.id.mMultiImageView).setVisible(false)
        } else {
            // picture is a comma-separated string, so "a.jpg,b.jpg" gives two entries. The !!
            // relies on the emptiness check above.
            CollectionCodec.instance.splitToList(item.picture!!, ",").let { imageList ->
                helper.getView<MultiImageView>(R.id.mMultiImageView).apply {
                    setList(imageList)
                    this.setVisible(true)
                    // The listener is replaced on each bind so that it captures this row's
                    // imageList. It sends the whole list and the tapped position to the viewer.
                    setOnItemClickListener(object :MultiImageView.OnItemClickListener{
                        override fun onItemClick(view: View, position: Int) {
                            mContext.startActivity<PhotoViewPagerActivity>(
                                    "image_list" to imageList,
                                    "selected_position" to position)
                        }
                    })
                }

            }
        }
    }

}
