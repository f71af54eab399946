/*
 * Edits a company name, a post name and a list of business-scope labels, then submits them through
 * the injected presenter. initData picks a mode from the "nav_from" extra. The profile-edit and
 * home-page modes prefill from SharedPrefsHelper; any other value takes its data from a
 * UnitInfoResp extra. Labels live in a LabelAdapter: its footer opens the shared InputPopup to add
 * one, and context-menu items edit or remove the row at the adapter's position. Saving joins the
 * labels with "@#" into the UnitInfoReq, and showUnitInfo then updates cached values by mode,
 * posts UpdateUserEvent and finishes.
 */
package com.renvotix.usercenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ext.toJson
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.dialog.InputPopup
import com.welrevan.ktl.baselibrary.utils.CollectionCodec
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.widgets.MaxLengthInputFilter
import com.welrevan.ktl.baselibrary.widgets.SimpleTextWatcher
import com.eightbitlab.rxbus.Bus
import com.orhanobut.logger.Logger
import com.tencent.qalsdk.service.QalService
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.UnitInfoReq
import com.renvotix.usercenter.data.protocol.UnitInfoResp
import com.renvotix.usercenter.event.UpdateUserEvent
import com.renvotix.usercenter.injection.UnitInfoPresenter
import com.renvotix.usercenter.view.UnitInfoView
import com.renvotix.usercenter.ui.adapter.LabelAdapter
import kotlinx.android.synthetic.main.activity_add_company2.*

class AddCompany2Activity : BaseMvpActivity<UnitInfoPresenter>(), View.OnClickListener, UnitInfoView {
    // Id sent in every request; stays 0 unless read from the cache in the two cached modes or from
    // the passed unit info.
    private var unitId = 0
    // Mode string; an absent extra becomes empty, which selects the unit-info branch of initData.
    private var navFrom: String = ""
    // Passed unit, if any; its status locks the company and post fields, and its id decides in
    // showUnitInfo whether cached profile values are overwritten.
    private var unitInfo: UnitInfoResp? = null
    // Label list handed to the adapter and changed by the context menu; it is null when the split
    // result is null.
    private var businessScopes: MutableList<String>? = null
    private val businessScopeItems: ArrayList<String> = ArrayList()
    // Built once at the end of initData with empty texts and the settled unitId, then refilled on
    // each save.
    private lateinit var request: UnitInfoReq
    // One popup shared by the add and edit flows; each flow installs its own listener before
    // showing it.
    private var dialog: InputPopup? = null

    companion object {
        const val NAV_FROM = "nav_from"
    }

    override fun initData(savedInstanceState: Bundle?) {
        mSaveBtn.onClick(this)
        mCompanyLet.onClick(this)
        mPostLet.onClick(this)
        // Same key as the NAV_FROM constant.
        navFrom = intent.getStringExtra("nav_from") ?: ""
        unitInfo = intent.getSerializableExtra("unit_info") as UnitInfoResp?
        businessScopes = ArrayList()
        // Replaces the empty list from the previous line with the cached scope string split on the
        // same "@#" separator that saving joins with.
        businessScopes = CollectionCodec.splitToList(SharedPrefsHelper.getString2("sp_business_scope"), "@#")?.toMutableList()
        // Both cached modes prefill company, post and unit id from the cache. Home-page mode then
        // hides company and post so only the scope list shows, while profile-edit mode hides the
        // scope list instead.
        if (navFrom == "from_edit_user" || navFrom == "from_home_page") {
            mCompanyLet.setContent(SharedPrefsHelper.getString2("sp_company_name"))
            mPostLet.setContent(SharedPrefsHelper.getString2("sp_post_name"))
            unitId = SharedPrefsHelper.getInt("sp_unit_id")
            //修改业务范围
            if (navFrom == "from_home_page") {
                mHeaderBar.titleView.setText("编辑业务范围")
                mCompanyLet.setVisible(false)
                mPostLet.setVisible(false)
                mCompanyLabelTv.setVisible(false)
            } else {
                mBusinessScopeTv.setVisible(false)
                mRecyclerView.setVisible(false)
            }

        } else {
            // With a passed unit, its own businessScope replaces the cached scopes. Without one,
            // the fields stay empty and unitId remains 0.
            if (unitInfo != null) {
                mHeaderBar.titleView.setText("编辑业务范围")
                unitInfo?.let {
                    // status 1 or 2: the info is being verified, so company and post are locked
                    if (it.status == 1 || it.status == 2) {
                        mCompanyLet.editTextView.isEnabled = false
                        mPostLet.isEnabled = false
                    }
                    mCompanyLet.setContent(it.unitName)
                    mPostLet.setContent(it.postName)
                    businessScopes = CollectionCodec
                            .splitToList(it.businessScope, "@#")?.toMutableList()
                    Logger.d("size" + businessScopes?.size)
                    unitId = it.unitId
                }
            }
        }
        // Created only after every branch has settled unitId, so the request carries that id.
        request = UnitInfoReq("", "", "", unitId)
        mCompanyLet.editTextView.hint = "请输入公司名称"
        mCompanyLet.editTextView.setSelection(0)
        mPostLet.editTextView.hint = "请输入公司名称"
        // Caps the company name at 20 characters; the watcher below warns once the length reaches
        // 20, for example right after the 20th character is typed.
        mCompanyLet.editTextView.filters = arrayOf(MaxLengthInputFilter(20, QalService.context))
        mCompanyLet.editTextView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // The non-null assertion treats the Editable as always present.
                if (s?.length!! >= 20) {
                    Toast.makeText(this@AddCompany2Activity, "公司名称已达长度限制", Toast.LENGTH_SHORT).show()
                }
            }
        })
        dialog = InputPopup(this)
        mAdapter = LabelAdapter(businessScopes)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // The footer acts as the add button; each click resets the title and listener on the
        // shared popup, so a listener left over from an edit is not reused.
        val footerView = layoutInflater.inflate(R.layout.layout_bottom_add_label, null)
        footerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        footerView.onClick {
            getInputPopup()?.setTitle("新增业务范围")
            getInputPopup()?.setListener(object : InputPopup.OnInputListener {
                override fun onInput(content: String) {
                    // Empty input is rejected with a toast; anything else is appended to the
                    // adapter's data.
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(this@AddCompany2Activity, "业务标签不能为空", Toast.LENGTH_SHORT).show()
                    } else {
                        mAdapter.addData(content)
                    }
                }
            })
            getInputPopup()?.showPopupWindow()
        }
        mAdapter.addFooterView(footerView)
    }

    override fun showUnitInfo(result: UnitInfoResp) {
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
        // Reads the extra again rather than using navFrom; both come from the same key.
        val isFromEdit = ("from_edit_user" == intent.getStringExtra(NAV_FROM))
        // Cached profile values are overwritten only when this screen edits the user's own unit:
        // either it was opened from the profile editor, or the passed unit's id matches the cached
        // unit id. The home-page flow updates only the cached scope list.
        if (isFromEdit || (unitInfo != null && unitInfo!!.unitId == SharedPrefsHelper.getInt("sp_unit_id"))) {
            SharedPrefsHelper.putString("sp_company_name", result.unitName)
            SharedPrefsHelper.putString("sp_post_name", result.postName)
            SharedPrefsHelper.putString("sp_business_scope", result.businessScope)
            val intent = Intent()
            intent.putExtra("name", result.unitName + result.postName)
            // Result code 2000 carries company and post concatenated without a separator, e.g. "X"
            // and "Y" give "XY".
            setResult(2000, intent)
        } else if ("from_home_page" == navFrom) {
            SharedPrefsHelper.putString("sp_business_scope", result.businessScope)
        }
        // Sent in every mode, whether or not the cache was written.
        Bus.send(UpdateUserEvent())
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_company2
    }

    override fun initView() {
        // Builds the component from the activity component and the API module, injects mPresenter,
        // then binds this view to it; onClick's save path relies on that presenter.
        DaggerUserCenterComponent
                .builder()
                .setAppComponent(mActivityComponent)
                .setModule(UserCenterApiModule())
                .build()
                .inject(this)
        mPresenter.setView(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Company and post clicks only warn when status is 1 or 2 and do nothing otherwise.
            R.id.mCompanyLet, R.id.mPostLet -> {
                unitInfo?.let {
                    if (it.status == 1 || it.status == 2) {
                        Toast.makeText(this, "信息正在认证中，无法修改", Toast.LENGTH_SHORT).show()
                        return
                    }
                }

            }
            // Company and post are required except in home-page mode, where only a non-empty
            // joined scope string is required.
            R.id.mSaveBtn ->
                if (TextUtils.isEmpty(mCompanyLet.getContentText()) && navFrom != "from_home_page") {
                    Toast.makeText(this, "公司不能为空", Toast.LENGTH_SHORT).show()
                } else if (TextUtils.isEmpty(mPostLet.getContentText()) && navFrom != "from_home_page") {
                    Toast.makeText(this, "职位不能为空", Toast.LENGTH_SHORT).show()
                } else {
                    // Joined from the adapter's current data, so footer additions are included.
                    val businessScope = CollectionCodec.joinList(mAdapter.data, "@#")
                    //修改业务范围直接
                    if (navFrom == "from_home_page") {
                        if (businessScope.isNullOrEmpty()) {
                            Toast.makeText(this, "业务范围不能为空", Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                    // The same request object is mutated on each save, keeping the unitId fixed at
                    // creation.
                    request.businessScope = businessScope
                    request.unitName = mCompanyLet.getContentText()
                    request.postName = mPostLet.getContentText()
                    mPresenter.loadUnitInfo(request.toJson())
                }
        }
    }

    // Item 1 edits and item 2 deletes the row at mAdapter.position; the call always returns
    // super's result.
    override fun onContextItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1 -> {
                //修改
                dialog?.let {
                    it.setTitle("修改业务范围")
                    // The popup is prefilled with the current label at that position.
                    it.setContent(mAdapter.data[mAdapter.position] as String)
                    it.setListener(object : InputPopup.OnInputListener {
                        override fun onInput(content: String) {
                            if (TextUtils.isEmpty(content)) {
                                Toast.makeText(this@AddCompany2Activity, "业务标签不能为空", Toast.LENGTH_SHORT).show()
                            } else {
                                // Writes the new text into businessScopes at that index, then asks
                                // the adapter to redraw.
                                businessScopes!![mAdapter.position] = content
                                mAdapter.notifyDataSetChanged()
                            }
                        }
                    })
                    it.showPopupWindow()
                }
            }
            2 -> {
                //删除
                businessScopes?.removeAt(mAdapter.position)
                mAdapter.setNewData(businessScopes)
            }
        }
        return super.onContextItemSelected(item)
    }

    // Assigned in initData; reading it before then throws UninitializedPropertyAccessException.
    private lateinit var mAdapter: LabelAdapter

    // Returns the shared popup, which is null only before initData creates it.
    fun getInputPopup(): InputPopup? {
        return dialog
    }
}
