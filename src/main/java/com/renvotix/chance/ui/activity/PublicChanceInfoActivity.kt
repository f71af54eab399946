/*
 * Runs the second step of publishing a chance. It collects a title, a rich text description, a
 * label, a region, a validity period and up to three categories, then submits them as JSON through
 * the presenter. The service category ids arrive in the intent from the previous screen. The
 * description editor cannot be typed into here. Tapping its frame opens the rich text route with
 * request code 1001, and the edited HTML comes back in onActivityResult. Both back and the
 * header's left view open a confirm popup that finishes the activity on confirm. showMessage
 * finishes the activity after a successful submit.
 */
package com.renvotix.chance.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.welrevan.ktl.activitycenter.di.ChanceComponentImpl
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.toJson2
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.ui.dialog.TagSelectPopup
import com.welrevan.ktl.baselibrary.utils.CollectionCodec
import com.renvotix.chance.R
import com.renvotix.chance.data.protocol.ServiceInfoReq
import com.renvotix.usercenter.injection.ChancePresenter
import com.renvotix.usercenter.view.ResultView
import kotlinx.android.synthetic.main.activity_public_chance_info.*
import org.jetbrains.anko.toast

class PublicChanceInfoActivity : BaseMvpActivity<ChancePresenter>(), View.OnClickListener, ResultView {
    /**
     * Labels offered in the tag popup; the values in selectedPositions are indexes into this
     * array.
     */
    lateinit var mCategoryList: Array<String>
    lateinit var finishPopup: ConfirmCancelPopup
    /**
     * Stays null until the user first confirms a tag selection. After that it restores the checked
     * tags when the popup opens again.
     */
    var selectedPositions: Set<Int>? = null
    private var serviceCategoryList=""


    override fun getLayoutId(): Int = R.layout.activity_public_chance_info

    override fun initData(savedInstanceState: Bundle?) {
        // finishPopup is created further down in this method; the lambda only reads it on a click,
        // once initData has finished.
        mHeaderBar.leftView.onClick { finishPopup.showPopupWindow() }
        mCategoryLcv.onClick(this)
        mConfirmBtn.onClick(this)
        mDescFl.onClick(this)
        mCategoryList = resources.getStringArray(R.array.chance_category)

        serviceCategoryList = intent.getStringExtra("service_category_list")
        mDescEt.setEditorFontSize(14)
        mDescEt.setEditorFontColor(Color.BLACK)
        mDescEt.setPadding(10, 10, 10, 10)
        mDescEt.setPlaceholder("尽可能详细的说明资源价值的细节")
        // Input is turned off so the description is edited only through the rich text screen.
        mDescEt.setInputEnabled(false)

        finishPopup = ConfirmCancelPopup(this)
        finishPopup.setMessage("提示")
        finishPopup.setTipText("是否退出发布商机？")
        finishPopup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
            override fun onConfirm() {
                finish()
            }

            override fun onCancel() {
            }
        })
    }

    override fun initView() {
        ChanceComponentImpl.builder().setBaseComponent(mActivityComponent)
                .build()
                .injectPublicChanceInfo(this)
        mPresenter.mView = this
    }

    /**
     * Called by the presenter after the submit; the returned string is not shown.
     */
    override fun showMessage(result: String) {
        toast("发布成功")
        finish()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.mCategoryLcv -> {
                val popup = TagSelectPopup(this, mCategoryList)
                val positions = selectedPositions
                if (positions != null && positions.isNotEmpty()) {
                    popup.setCheckedTags(positions)
                }
                // Caps the selection at three categories.
                popup.setMaxSelectCount(3)
                popup.setListener(object : TagSelectPopup.OnTagSelectListener {
                    override fun onTagsSelected(selectPosSet: Set<Int>) {
                        selectedPositions = selectPosSet
                        var tag = ""
                        selectPosSet.forEach {
                            // Each label is followed by a comma. Positions 1 and 3 give
                            // mCategoryList[1] + "," + mCategoryList[3] + ",".
                            tag += mCategoryList[it] + ","
                        }
                        // This label text also serves as the non-empty category check when the
                        // form is confirmed.
                        mCategoryLcv.rigthView?.text = tag
                    }
                })
                popup.showPopupWindow()
            }
            R.id.mConfirmBtn -> {
                val title = mTitleLet.getContentText()
                val mContentStr = mDescEt.html
                val label = mTagLet.getContentText()
                val region = mAddressLet.getContentText()
                val indateTime = mValidityTimeLet.getContentText()
                val serviceCategory = mCategoryLcv.rigthView?.text.toString()
                // Fields are checked in order, and only the first missing one is reported.
                if (title.isNullOrEmpty()){
                    toast("标题不能为空")
                }else if (mContentStr.isNullOrEmpty()){
                    toast("详情不能为空")
                }else if (label.isNullOrEmpty()){
                    toast("标签不能为空")
                }else if (region.isNullOrEmpty()){
                    toast("所在地不能为空")
                }else if (serviceCategory.isEmpty()){
                    toast("分类不能为空")
                }else if (indateTime.isNullOrEmpty()){
                    toast("有效期不能为空")
                }else{
                    // selectedPositions is forced non-null. It is assigned in the same callback
                    // that fills the category label checked just above. Its indexes are joined
                    // with commas.
                    val reqBody = ServiceInfoReq(serviceCategoryList
                            , CollectionCodec.joinList(ArrayList(selectedPositions!!), ",")
                            , title
                            , mContentStr
                            , label
                            , region
                            , indateTime)
                    // The request body is serialized with toJson2; the reply comes back through
                    // showMessage.
                    mPresenter.submitChance(toJson2(reqBody))
                }
            }
            R.id.mDescFl -> {
                ARouter.getInstance()
                        .build("/activity/richText")
                        .withString("content", mDescEt.html)
                        .navigation(this, 1001)

            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Edited description returned from the rich text screen
        if (requestCode == 1001 && resultCode == 2001) {
            mDescEt.html = data?.getStringExtra("content")
        }
    }

    /**
     * Back asks for confirmation instead of leaving directly; the popup's confirm calls finish.
     */
    override fun onBackPressed() {
        if (finishPopup != null) {
            finishPopup.showPopupWindow()
        } else {
            super.onBackPressed()
        }

    }

    companion object {

    }
}
