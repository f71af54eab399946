package com.renvotix.recommend.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.renvotix.recommend.R
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_image_preview.*

/**
 * Shows the picture at "path" before it is sent; "发送" hands back the path and whether the original
 * ("isOri") is to be sent.
 */
class ImagePreviewActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_image_preview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a "path" extra this is null, and null is what is handed back.
        val path = intent.getStringExtra("path")
        Glide.with(this).load(path).into(mImageIv)
        mHeaderBar.rightView.onClick {
            // Leaving any other way finishes with RESULT_CANCELED and no data.
            setResult(Activity.RESULT_OK, Intent().putExtra("path", path).putExtra("isOri", mOriginalCb.isChecked))
            finish()
        }
    }
}
