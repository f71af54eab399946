/*
 * Read-only screen that fills its title, formatted time, text and picture grid once, from the
 * DynamicResp passed as "dynamic_info".
 */
package com.renvotix.recommend.ui.activity

import android.os.Bundle
import com.common.utils.date.DateUtils
import com.renvotix.recommend.R
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.welrevan.ktl.baselibrary.utils.CollectionCodec
import com.welrevan.ktl.provider.data.DynamicResp
import kotlinx.android.synthetic.main.activity_group_dynamic_detail.*

/**
 * One milestone of a group: title, event time, text and pictures ("dynamic_info").
 */
class GroupDynamicDetailActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_group_dynamic_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra must be present and must be a DynamicResp, or this cast throws before anything
        // is shown.
        val dynamic = intent.getSerializableExtra("dynamic_info") as DynamicResp
        mTitleTv.text = dynamic.title
        mTimeTv.text = DateUtils.formatTime(dynamic.createTime, DateUtils.defaultPattern)
        mContentTv.text = dynamic.content
        // The picture field holds comma-separated entries, and the grid is filled only when
        // splitting them gives a list.
        CollectionCodec.splitToList(dynamic.picture, ",")?.let { mMultiImageView.setList(it) }
    }
}
