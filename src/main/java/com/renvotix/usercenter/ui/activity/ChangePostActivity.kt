/*
 * Lets the user edit a job title. The field is prefilled from the "name" extra, given a
 * MaxLengthInputFilter of 16 with a live counter, and returned to the caller from the header's
 * right button.
 */
package com.renvotix.usercenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import androidx.core.content.ContextCompat
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.welrevan.ktl.baselibrary.widgets.MaxLengthInputFilter
import com.welrevan.ktl.baselibrary.widgets.SimpleTextWatcher
import com.tencent.qalsdk.service.QalService
import com.renvotix.usercenter.R
import kotlinx.android.synthetic.main.activity_change_post.*
import org.jetbrains.anko.toast

/**
 * 修改职位
 */
class ChangePostActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_change_post

    override fun onCreate(instance: Bundle?) {
        super.onCreate(instance)
        mHeaderBar.rightView.text = "完成"
        mHeaderBar.rightView.setTextColor(ContextCompat.getColor(this, R.color.text_dark))

        mHeaderBar.rightView.onClick {
            // Empty text only shows a toast. The activity stays open and sets no result.
            if (mPostEt.text.toString().isEmpty()) {
                toast("职位名称不能为空")
                return@onClick
            }
            // Returned under "post_name" with result code 1002, which differs from the 1001 used
            // by the company and name screens.
            setResult(1002, Intent().putExtra("post_name", mPostEt.text.toString()))
            finish()
        }

        mPostEt.setText(intent.getStringExtra("name"))
        mPostEt.filters = arrayOf<InputFilter>(MaxLengthInputFilter(16, QalService.context))
        mPostEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Counter example: 16 characters shows "16/16".
                mStrNumberTv.text = "${s?.length}/16"
            }
        })
    }

    companion object

}
