/*
 * Lets the user send a join request, with a typed message, for the group given by the identify
 * extra. The request goes through GroupManagerPresenter.applyJoinGroup2 with this activity as the
 * TIMCallBack, so onSuccess or onError reports the outcome.
 */
package com.renvotix.recommend.ui.activity

import android.os.Bundle
import android.widget.Toast
import com.welrevan.ktl.baselibrary.ext.bindButtonEnabled
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.tencent.imsdk.TIMCallBack
import com.renvotix.recommend.R
import com.renvotix.recommend.group.GroupManagerPresenter
import kotlinx.android.synthetic.main.activity_apply_group.*

class ApplyGroupActivity : BaseActivity(), TIMCallBack {

    private var groupIdentify: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_group
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupIdentify = intent.getStringExtra("identify")
        description.text = "申请加入${intent.getStringExtra("name")}"

        // The lambda decides whether the button is enabled from mDescriptionEt, so an empty
        // message leaves it disabled.
        mSendBtn.bindButtonEnabled(mDescriptionEt) { mDescriptionEt.text.isNotEmpty() }

        mSendBtn.onClick {
            GroupManagerPresenter.applyJoinGroup2(groupIdentify, mDescriptionEt.text.toString(), this)
        }
    }

    override fun onSuccess() {
        Toast.makeText(this, "申请成功，请等待审核", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onError(i: Int, s: String?) {
        // Code 10013 gets the already-a-member message. Any other code shows the failure text with
        // s appended, which prints "null" when s is null.
        Toast.makeText(this, if (i == 10013) "已经是群成员" else "申请失败$s", Toast.LENGTH_SHORT).show()
    }
}
