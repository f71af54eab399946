/*
 * Lets the user edit a company name, post and business scope, then save them through
 * UnitInfoPresenter. initData fills the fields from shared preferences when "nav_from" is
 * "from_edit_user", and otherwise from a UnitInfoResp passed in the intent. Company and post are
 * picked in ChangeCompanyActivity and ChangePostActivity, whose results come back through
 * onActivityResult. Save validates the three fields, fills the shared request and sends it as
 * JSON. On success, showUnitInfo writes the values back to preferences for the user's own unit,
 * sets a result, sends UpdateUserEvent and finishes.
 */
package com.renvotix.usercenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.widget.Toast
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.toJson2
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.widgets.MaxLengthInputFilter
import com.welrevan.ktl.baselibrary.widgets.SimpleTextWatcher
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.eightbitlab.rxbus.Bus
import com.tencent.qalsdk.service.QalService
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.UnitInfoReq
import com.renvotix.usercenter.data.protocol.UnitInfoResp
import com.renvotix.usercenter.event.UpdateUserEvent
import com.renvotix.usercenter.injection.UnitInfoPresenter
import com.renvotix.usercenter.view.UnitInfoView
import kotlinx.android.synthetic.main.activity_add_company.*
import org.jetbrains.anko.startActivityForResult

class AddCompanyActivity : BaseMvpActivity<UnitInfoPresenter>(), View.OnClickListener, UnitInfoView {

    /**
     * Created at the end of initData carrying only unitId; the text fields are filled in just
     * before each save, so initData must run before the save button is handled.
     */
    private lateinit var request: UnitInfoReq
    private var unitInfo: UnitInfoResp? = null
    /**
     * Stays 0 when the intent carries no UnitInfoResp and the screen was not opened from user
     * editing.
     */
    private var unitId = 0
    private var navFrom = ""

    //初始化数据
    override fun initData(bundle: Bundle?) {
        mCompanyLcv.onClick(this)
        mPostLcv.onClick(this)
        mSaveBtn.onClick(this)


        navFrom = intent.getStringExtra("nav_from")
        unitInfo = intent.getSerializableExtra("unit_info") as UnitInfoResp?

        if (navFrom == "from_edit_user") {
            mCompanyLcv.rigthView?.text = SharedPrefsHelper.getString2("sp_company_name")
            mPostLcv.rigthView?.text = SharedPrefsHelper.getString2("sp_post_name")
            mContentEt.setText(SharedPrefsHelper.getString2("sp_business_scope"))
            unitId = SharedPrefsHelper.getInt("sp_unit_id")
        } else {
            unitInfo?.run {
                mCompanyLcv.rigthView?.text = unitName
                mPostLcv.rigthView?.text = postName
                mContentEt.setText(businessScope)
                // The qualifier is needed because inside run a bare unitId would resolve to the
                // UnitInfoResp property, not this field.
                this@AddCompanyActivity.unitId = this.unitId
            }
        }
        // The empty strings are placeholders that the save branch of onClick overwrites with the
        // field contents.
        request = UnitInfoReq("", "", "", unitId)
        // The 300 here matches the denominator shown by the counter below.
        mContentEt.filters = arrayOf<InputFilter>(MaxLengthInputFilter(300, QalService.context))
        mContentEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // Each edit updates the counter, so 12 typed characters show "12/300".
                val length = editable?.length
                mStrNumberTv.text = "$length/300"
            }
        })
    }

    override fun showUnitInfo(result: UnitInfoResp) {
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
        // The check is true when opened from user editing, or when the passed unit's id equals
        // "sp_unit_id". Inside run, unitId is the UnitInfoResp's id, so an id of 5 against a
        // stored 5 gives true. A null unitInfo falls back to false.
        val isSelf =
            navFrom == "from_edit_user" || (unitInfo?.run { unitId == SharedPrefsHelper.getInt("sp_unit_id") }
                ?: false)
        if (isSelf) {
            SharedPrefsHelper.putString("sp_company_name", result.unitName)
            SharedPrefsHelper.putString("sp_post_name", result.postName)
            SharedPrefsHelper.putString("sp_business_scope", result.businessScope)
            val intent = Intent().apply {
                // The two names are joined with no separator, so "Acme" and "Engineer" become
                // "AcmeEngineer".
                putExtra("name", result.unitName + result.postName)
            }
            // The caller receives result code 2000 only for the user's own unit; in other cases no
            // result is set before finish.
            setResult(2000, intent)
        }

        // The event is sent whether or not the unit is the user's own.
        Bus.send(UpdateUserEvent())
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_add_company

    override fun initView() {
        // This injection must complete before mPresenter is used, including the setView call
        // below.
        DaggerUserCenterComponent
            .builder()
            .setAppComponent(mActivityComponent)
            .setModule(UserCenterApiModule())
            .build()
            .inject(this)
        mPresenter.setView(this)
    }

    /**
     * 处理返回数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Each picker must return the same value as both request and result code, for example
        // 1001/1001 for the company, or the returned text is ignored.
        when {
            requestCode == 1001 && resultCode == 1001 -> mCompanyLcv.rigthView?.text =
                intent?.getStringExtra("company_name")
            requestCode == 1002 && resultCode == 1002 -> mPostLcv.rigthView?.text =
                intent?.getStringExtra("post_name")
        }
    }

    companion object {
        /**
         * onActivityResult requestCode
         */
        const val REQUEST_COMPANY_CODE = 1001
        const val REQUEST_POST_CODE = 1002
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mCompanyLcv -> {
                startActivityForResult<ChangeCompanyActivity>(
                    REQUEST_COMPANY_CODE,
                    "name" to mCompanyLcv.rigthView?.text.toString()
                )
            }
            R.id.mPostLcv -> {
                startActivityForResult<ChangePostActivity>(
                    REQUEST_POST_CODE,
                    "name" to mPostLcv.rigthView?.text.toString()
                )
            }
            R.id.mSaveBtn -> {
                val company = mCompanyLcv.rigthView?.text.toString()
                val post = mPostLcv.rigthView?.text.toString()
                val content = mContentEt.text.toString()
                //1.判断数据合法性
                //1.1不合法 -> 提示弹窗
                val test = when {
                    company.isEmpty() -> "公司不能为空"
                    post.isEmpty() -> "职位不能为空"
                    content.isEmpty() -> "业务范围不能为空"
                    else -> {
                        request.businessScope = content
                        request.unitName = company
                        request.postName = post
                        // The presenter receives the request serialized to JSON via toJson2, not
                        // the object itself.
                        mPresenter.loadUnitInfo(request.toJson2())
                        return
                    }
                }
                Toast.makeText(this, test, Toast.LENGTH_SHORT).show()
            }

        }
    }
}
