/*
 * Lets the user add or change a saved official website link. initView injects the presenter and
 * binds this screen as its view. initData fills the title and input from the saved link and wires
 * the header's right button. That button checks the input and asks the presenter to verify it. The
 * answer comes back through showToggleResult, which saves the link, posts an update event and
 * closes the screen.
 */
package com.renvotix.usercenter.ui.activity

import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.widgets.HeaderBar
import com.welrevan.ktl.baselibrary.widgets.LineEditTextView
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.eightbitlab.rxbus.Bus
import com.renvotix.usercenter.R
import com.renvotix.usercenter.event.UpdateUserEvent
import com.renvotix.usercenter.injection.UrlPresenter
import com.renvotix.usercenter.view.ToggleView

/**
 * 修改官网链接
 * */
class EditOfficialLinkActivity : BaseMvpActivity<UrlPresenter>(),ToggleView {

    override fun initData(savedInstanceState: Bundle?) {

        // A missing or empty saved link gives the "add" title; any saved value gives the "edit"
        // title.
        val title: String = if (SharedPrefsHelper.instance.getString2("sp_official_url").isNullOrEmpty()){
            "新增官网地址"
        }else{
            "修改官网地址"
        }

        findViewById<HeaderBar>(R.id.mHeaderBar).getTitleView().text = title
        findViewById<LineEditTextView>(R.id.mLinkLet).editTextView.setText(
            SharedPrefsHelper.instance.getString2("sp_official_url"))
        findViewById<HeaderBar>(R.id.mHeaderBar).rightView.setTextColor(ContextCompat.getColor(this, R.color.text_dark))

        findViewById<HeaderBar>(R.id.mHeaderBar).rightView.onClick {
            val content = findViewById<LineEditTextView>(R.id.mLinkLet).getContentText()
            if (content.isNullOrEmpty()){
                Toast.makeText(this,"请先填写官网地址",Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // An unchanged link is stopped here, so only a new value reaches the presenter.
            if (content == SharedPrefsHelper.instance.getString2("sp_official_url")){
                Toast.makeText(this,"网址尚未修改",Toast.LENGTH_SHORT).show()
                return@onClick
            }
            mPresenter.verifyUrl(content)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_official_link
    }

    override fun initView() {
        DaggerUserCenterComponent.builder()
            .setAppComponent(mActivityComponent)
            .setModule(UserCenterApiModule())//注入cast组件
            .build().inject(this)
        mPresenter.setView(this)
    }

    override fun showToggleResult(flag: Boolean) {
        // A false result does nothing, so the screen stays open with the typed text.
        if (flag){

            // The field's text is read again at this point, under the same key that initData
            // reads.
            SharedPrefsHelper.instance.putString(
                "sp_official_url",
                findViewById<LineEditTextView>(R.id.mLinkLet).getContentText()
            )

            Bus.send(UpdateUserEvent())
            finish()

        }
    }

}
