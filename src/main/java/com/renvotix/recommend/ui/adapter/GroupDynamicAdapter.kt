/*
 * Binds DynamicResp items to item_group_dynamic rows showing title and content. A non-empty
 * picture string is split on commas into a MultiImageView, and tapping an image opens
 * PhotoViewPagerActivity at the tapped position. A look-more view appears only on the last row
 * while showLookMore is true. setShowLookMore does not notify the adapter, so the change shows on
 * the next bind.
 */
package com.renvotix.recommend.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ui.activity.PhotoViewPagerActivity
import com.welrevan.ktl.baselibrary.utils.CollectionCodec
import com.welrevan.ktl.baselibrary.widgets.MultiImageView
import com.welrevan.ktl.provider.data.DynamicResp
import com.renvotix.recommend.R
import org.jetbrains.anko.startActivity

/**
 * Description:群组动态适配器
 */
class GroupDynamicAdapter : BaseQuickAdapter<DynamicResp, BaseViewHolder>(R.layout.item_group_dynamic, null) {
    private var showLookMore = true
    private var page = 1
    override fun convert(helper: BaseViewHolder, item: DynamicResp) {
        helper.setText(R.id.mTitleTv, item.title)
                .setText(R.id.mContentTv, item.content)
        //设置查看更多
        if (helper.layoutPosition == data.size - 1 && showLookMore) {
            // Only shown for the last item; other rows hide it, so a recycled view does not keep
            // it visible.
            val lookMoreRl = helper.getView<View>(R.id.mLookMoreTv)             //查看更多
            lookMoreRl.setVisible(true)
        } else {
            helper.getView<View>(R.id.mLookMoreTv).setVisible(false)
        }
        // A null or zero-length picture hides the image grid entirely.
        if (item.picture == null || item.picture?.length == 0) {
            val subImageView = helper.getView<MultiImageView>(R.id.mMultiImageView)
            subImageView.setVisible(false)
        } else {
            val list = CollectionCodec.splitToList(item.picture, ",")
            val subImageView = helper.getView<MultiImageView>(R.id.mMultiImageView)
            subImageView.setList(list)
            subImageView.setVisible(true)

            // The listener is replaced on each bind, so a recycled view opens the current item's
            // pictures rather than a previous item's.
            subImageView.setOnItemClickListener(object : MultiImageView.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The image list and tapped index are passed as the extras image_list and
                    // selected_position.
                    mContext.startActivity<PhotoViewPagerActivity>(
                            "image_list" to list, "selected_position" to position)
                }
            })
        }

        // These are child click targets. The host's item child click listener distinguishes them
        // by view id.
        helper.addOnClickListener(R.id.mLookMoreTv)
                .addOnClickListener(R.id.mMultiImageView)           //添加监听
                .addOnClickListener(R.id.mContentTv)
    }

    fun setShowLookMore(show: Boolean) {
        showLookMore = show
    }
}
