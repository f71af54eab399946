/*
 * Edits the real name passed in the "real_name" extra. When the header's right button is tapped,
 * it returns the name to the caller under the same key with result code 1001.
 */
package com.renvotix.usercenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.renvotix.usercenter.R
import kotlinx.android.synthetic.main.activity_change_name.*
import org.jetbrains.anko.toast

class ChangeNameActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_change_name

    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    override fun onCreate(instance: Bundle?) {
        super.onCreate(instance)
        mHeaderBar.rightView.setTextColor(ContextCompat.getColor(this@ChangeNameActivity, R.color.common_blue))
        // mNameLet supplies the initial value here and is read back when the user confirms.
        mNameLet.setContent(intent.getStringExtra("real_name"))
        mNameLet.editTextView.gravity = Gravity.LEFT
        mHeaderBar.rightView.onClick {
            // Null or empty content shows a toast and leaves the activity open without a result.
            if (mNameLet.getContentText().isNullOrEmpty()) {
                toast("姓名不能为空")
                return@onClick
            }
            // Reads mNameLet again at tap time, so the returned value is whatever was typed, not
            // the original extra.
            setResult(1001, Intent().putExtra("real_name", mNameLet.getContentText()))
            finish()
        }
    }

    companion object

}
