/*
 * Lets the user edit a company name. The field is prefilled from the "name" extra, a counter shows
 * the typed length out of 20, and the header's right button returns the text to the caller.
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
import kotlinx.android.synthetic.main.activity_change_company.*
import org.jetbrains.anko.toast

/**
 * 修改公司
 */
class ChangeCompanyActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_change_company

    override fun onCreate(instance: Bundle?) {
        super.onCreate(instance)
        mHeaderBar.rightView.text = "完成"
        mHeaderBar.rightView.setTextColor(ContextCompat.getColor(this, R.color.text_dark))

        mHeaderBar.rightView.onClick {
            // An empty field only shows a toast. The screen stays open and no result is set.
            if (mCompanyEt.text.toString().isEmpty()) {
                toast("公司名称不能为空")
                return@onClick
            }
            // The caller reads the name from "company_name" with result code 1001, the same code
            // ChangeNameActivity uses.
            setResult(1001, Intent().putExtra("company_name", mCompanyEt.text.toString()))
            finish()
        }

        mCompanyEt.setText(intent.getStringExtra("name"))
        // The 20 given to MaxLengthInputFilter is the same number the counter below uses as its
        // denominator.
        mCompanyEt.filters = arrayOf<InputFilter>(MaxLengthInputFilter(20, QalService.context))
        mCompanyEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over the limit. For example, 7 characters gives "7/20".
                mStrNumberTv.text = "${s?.length}/20"
            }
        })
    }

    companion object

}
