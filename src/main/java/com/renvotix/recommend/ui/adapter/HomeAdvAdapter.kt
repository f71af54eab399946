/*
 * Binds ArticleResp items to item_home_adv rows. Each row shows the title, the hit count as text,
 * the add time formatted with DateUtils.defaultFormat, and a cover image loaded through
 * ImageLoader.
 */
package com.renvotix.recommend.ui.adapter

import android.widget.ImageView
import com.common.util.date.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.baselibrary.utils.ImageLoader
import com.renvotix.recommend.R
import com.renvotix.recommend.data.protocol.ArticleResp

/**
 * Description:广告适配器
 */
class HomeAdvAdapter : BaseQuickAdapter<ArticleResp, BaseViewHolder>(R.layout.item_home_adv, null) {
    override fun convert(helper: BaseViewHolder, item: ArticleResp) {
        helper.setText(R.id.mTitleTv, item.title)
                .setText(R.id.mVisitNumberTv, item.hits.toString())
                .setText(R.id.mTimeTv, DateUtils.format(item.addTime, DateUtils.defaultFormat()))
        ImageLoader.loadImage(mContext, item.urlPath, helper.getView<ImageView>(R.id.mHeadIv))
    }
}
