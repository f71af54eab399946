/*
 * Binds each industry category to item_industry_category, showing its name and loading the image
 * at urlPath into mCategoryIv. It can start empty or wrap a given mutable list.
 */
package com.renvotix.chance.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrevan.ktl.baselibrary.utils.ImageLoader
import com.welrevan.ktl.provider.data.IndustryCategoryResp
import com.renvotix.chance.R
import java.util.ArrayList

class IndustryCategoryAdapter : BaseQuickAdapter<IndustryCategoryResp, BaseViewHolder> {
    private var selectedIds = ArrayList<Int>()


    constructor() : super(R.layout.item_industry_category, null)

    constructor(list: MutableList<IndustryCategoryResp>) : super(R.layout.item_industry_category, list)

    override fun convert(helper: BaseViewHolder, item: IndustryCategoryResp) {

        helper.setText(R.id.mTitleTv, item.name)
        // The image load uses the adapter's own context, so the adapter must already be attached
        // when rows bind.
        ImageLoader.loadImage(mContext,item.urlPath, helper.getView(R.id.mCategoryIv))

    }

}
