/*
 * Lets the user edit their profile: fields are prefilled from SharedPrefsHelper values, a
 * three-level city picker is fed from areas the presenter loads, and a new avatar photo is shown
 * and then uploaded. Saving checks the required fields, builds an UpdateUserInfoReq and passes it
 * to the presenter. The presenter answers through showUserInfo, showAreas and showStringList.
 * headUrl and sex are the shared state between the prefill, the photo callbacks and the save
 * check. onCreate calls mPresenter, so the injection in initView must already have happened.
 */
package com.renvotix.usercenter.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseTakePhotoActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.data.AreaResp
import com.welrevan.ktl.provider.data.UserInfo
import com.welrevan.ktl.provider.event.JumpEvent
import com.welrevan.ktl.provider.util.isRealNameVerified
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.UpdateUserInfoReq
import com.renvotix.usercenter.event.UpdateUserEvent
import com.renvotix.usercenter.injection.EditProfilePresenter
import com.renvotix.usercenter.view.AreaView
import com.renvotix.usercenter.session.UserSessionStore
import kotlinx.android.synthetic.main.activity_update_user_info2.*
import org.devio.takephoto.model.TResult
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import java.io.File

class UpdateUserInfoActivity : BaseTakePhotoActivity<EditProfilePresenter>(), View.OnClickListener,
    AreaView {

    /**
     * Holds the saved avatar URL at first, then the local compressed path after a photo is taken,
     * then the uploaded path from showStringList; Save refuses to run while it is empty.
     */
    private var headUrl = ""
    //0 男，1 女，3 未选择
    private var sex = 3
    /**
     * Set to "" when there is no "nav_from" extra. Together with sp_is_real_name == 2 it decides
     * whether saving closes the screen or moves on to BoundBankActivity.
     */
    private var navFrom = ""

    // picker data
    private var provinces = arrayListOf<AreaResp>()
    /**
     * Index-aligned with provinces: cities[i] holds the cities of provinces[i], and
     * districts[i][j] holds the districts of city j in that province, which is the shape setPicker
     * expects.
     */
    private var cities = arrayListOf<ArrayList<AreaResp>>()
    private val districts = arrayListOf<ArrayList<ArrayList<AreaResp>>>()

    override fun getLayoutId(): Int = R.layout.activity_update_user_info2

    /**
     * Builds the Dagger component and injects this activity, which fills mPresenter, then binds
     * the presenter to this view so its results come back here.
     */
    override fun initView() {
        DaggerUserCenterComponent.builder()
            .setAppComponent(mActivityComponent)
            .setModule(UserCenterApiModule())
            .build()
            .inject(this)
        mPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mChangePhotoRl.onClick(this)
        mSaveBtn.onClick(this)
        mPhoneEt.onClick(this)
        mLocationTv.onClick(this)
        mIdentityTv.onClick(this)
        mNameLet.editTextView.gravity = Gravity.LEFT
        mCompanyLet.editTextView.gravity = Gravity.LEFT
        mPostNameLet.editTextView.gravity = Gravity.LEFT
        // Runs before the sex listener is attached, so the radio checks made here do not trigger
        // it; sex is taken straight from prefs instead.
        openAppSettings()
        showEmpty()
        // The result arrives in showAreas; until then a tap on the location field does nothing
        // because of the empty-list guard.
        mPresenter.loadAreas()
        // Tapping the woman button gives mWomanRb, which unchecks the man button and sets sex to
        // 1. Any other id, such as -1 after clearCheck, leaves sex unchanged.
        mSexRg.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.mManRb -> {
                    mWomanRb.isChecked = false
                    sex = 0
                }
                R.id.mWomanRb -> {
                    mManRb.isChecked = false
                    sex = 1
                }
            }
        }
    }

    private fun showEmpty() {
        // Any JumpEvent on the bus closes this screen; registerInBus ties the subscription to this
        // activity.
        Bus.observe<JumpEvent>()
            .subscribe {
                finish()
            }.registerInBus(this)
    }

    private fun openAppSettings() {
        navFrom = intent.getStringExtra("nav_from") ?: ""
        sex = SharedPrefsHelper.getInt("sp_sex")
        headUrl = SharedPrefsHelper.getString2("sp_head_url")
        Glide.with(BaseApplication.instance!!)
            .load(headUrl)
            .apply(RequestOptions().placeholder(R.mipmap.ic_default_header).transform(com.bumptech.glide.load.resource.bitmap.CircleCrop()))
            .into(mHeaderIv)
        mNameLet.setContent(SharedPrefsHelper.getString2("sp_real_name"))
        // The name can be edited only while the user is not real-name verified.
        mNameLet.editTextView.isEnabled = !isRealNameVerified()
        // Stored values other than 0 or 1 clear the radio group, and the field keeps that value,
        // for example 3, which Save then rejects.
        val sex = SharedPrefsHelper.getInt("sp_sex")
        if (sex == 0) {
            mManRb.isChecked = true
            mWomanRb.isChecked = false
        } else if (SharedPrefsHelper.getInt("sp_sex") == 1) {
            mManRb.isChecked = false
            mWomanRb.isChecked = true
        } else {
            mSexRg.clearCheck()
        }
        mLocationEt.setText(SharedPrefsHelper.getString2("sp_address"))
        mPhoneEt.text = SharedPrefsHelper.getString2("sp_phone")
        mWechatNoEt.setText(SharedPrefsHelper.getString2("sp_wechat_no"))
        mCompanyLet.setContent(SharedPrefsHelper.getString2("sp_company_name"))
        mPostNameLet.setContent(SharedPrefsHelper.getString2("sp_post_name"))
        // This is the same condition showUserInfo uses to finish instead of moving on, so the
        // label matches what Save will do.
        mSaveBtn.text =
            if (SharedPrefsHelper.getInt("sp_is_real_name") == 2 && navFrom.isNullOrEmpty()) {
                "保存"//已实名才显示保存，否则显示下一步
            } else {
                "下一步"
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1003 is the request code used for ChangePhoneActivity; only result code 1004 replaces
        // the number, with a null when there is no "phone" extra.
        if (requestCode == 1003 && resultCode == 1004) {
            mPhoneEt.text = data?.getStringExtra("phone")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBackIv -> finish()
            R.id.mChangePhotoRl -> {
                showImagePicker(1)
            }
            R.id.mLocationTv -> {
                // The picker needs all three lists, and they stay empty until showAreas has filled
                // them.
                if (provinces.size == 0 || cities.size == 0 || districts.size == 0) return
                //加载城市选择器，选择结果不做处理
                val pickerView = OptionsPickerBuilder(this) { _, _, _, _ -> }
                    .setTitleText("城市选择")
                    .setTitleColor(Color.BLACK)
                    .setSubmitColor(Color.BLACK)
                    .setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
                    .build<AreaResp>()
                pickerView.setPicker(provinces, cities, districts)
                pickerView.show()
            }
            R.id.mRealNameTv -> {
            }
            R.id.mIdentityTv -> startActivityForResult<AddCompany2Activity>(
                1002, "nav_from" to "from_edit_user"
            )
            R.id.mPhoneEt -> {
                // When a number is already shown, a confirmation popup opens first; an empty field
                // goes straight to ChangePhoneActivity with the same request code.
                if (mPhoneEt.text.toString().isNotEmpty()) {
                    val popup = ConfirmCancelPopup(this)
                    popup.setMessage("温馨提示")
                    popup.setTipText("您已绑定此号码，确认要修改?")
                    popup.setCancelText("我知道了")
                    popup.setConfirmText("修改手机号")
                    popup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                        override fun onConfirm() {
                            popup.dismiss()
                            startActivityForResult<ChangePhoneActivity>(1003)
                        }

                        override fun onCancel() {
                            popup.dismiss()
                        }
                    })
                    popup.showPopupWindow()
                } else {
                    startActivityForResult<ChangePhoneActivity>(1003)
                }
            }
            R.id.mSaveBtn -> {
                // The fields are checked in a fixed order and only the first empty one is
                // reported; an empty name plus an empty address shows only "姓名不能为空".
                val isVerified = headUrl.isEmpty()
                val isVerified1 = mNameLet.getContentText().isNullOrEmpty()
                var prompt = ""
                if (isVerified) prompt = "头像不能为空"
                else if (isVerified1) prompt = "姓名不能为空"
                else if (sex == 3) prompt = "性别不能为空"
                else if (mLocationEt.text.toString().isEmpty()) prompt = "地址不能为空"
                else if (mCompanyLet.getContentText().isNullOrEmpty()) prompt = "公司名称不能为空"
                else if (mPostNameLet.getContentText().isNullOrEmpty()) prompt = "职位名称不能为空"
                else if (mPhoneEt.text.toString().isEmpty()) prompt = "手机号码不能为空"
                // prompt stays "" only when every check passed.
                if (prompt.isNullOrEmpty()) {
                    val updateUserInfoReq = UpdateUserInfoReq(
                        headUrl,
                        mNameLet.getContentText(),
                        sex,
                        mLocationEt.text.toString(),
                        mPhoneEt.text.toString(),
                        mCompanyLet.getContentText(),
                        mPostNameLet.getContentText(),
                        SharedPrefsHelper.getInt("sp_unit_id"),
                        mWechatNoEt.text.toString()
                    )
                    mPresenter.updateUserInfo(updateUserInfoReq)
                } else {
                    toast(prompt)
                }
            }

        }
    }

    /**
     * Stores the returned user and broadcasts UpdateUserEvent, then either closes the screen or
     * opens BoundBankActivity, passing navFrom on.
     */
    override fun showUserInfo(result: UserInfo) {
        UserSessionStore.INSTANCE.saveUserInfo(result)
        Bus.send(UpdateUserEvent())

        //已实名且没有来源标识时，保存后直接关闭
        if (SharedPrefsHelper.getInt("sp_is_real_name") == 2 && navFrom.isNullOrEmpty()) {
            toast("保存成功")
            finish()
            return
        }
        //否则跳转到绑定银行卡界面
        startActivity<BoundBankActivity>("nav_from" to navFrom)
    }

    override fun showAreas(result: List<AreaResp>) {
        // The cast requires the presenter to deliver an ArrayList; provinces keeps that same list.
        provinces = result as ArrayList<AreaResp>
        val size = result.size
        // For a province with 2 cities where the first city has 3 districts, cities receives one
        // list of 2, and districts receives one list of two lists, the first of size 3.
        for (i in 0 until size) {
            //当前州的城市集合
            val citiesItem = arrayListOf<AreaResp>()
            //当前州的Districts丛的集合，即一个州里的所有城市的distract的集合
            val districtsItem = arrayListOf<ArrayList<AreaResp>>()

            val sizeCityItem = result[i].cities.size
            //对于每个州里的城市
            for (j in 0 until sizeCityItem) {
                //每个城市的名字集合
                citiesItem.add(result[i].cities[j])

                //对于单个城市里的区域
                val districtsCityTemp = arrayListOf<AreaResp>()
                val sizeDistrict = result[i].cities[j].cities.size
                for (k in 0 until sizeDistrict) {
                    //城市里的每个区域
                    districtsCityTemp.add(result[i].cities[j].cities[k])
                }
                //该州的所有城市的distracts的集合
                districtsItem.add(districtsCityTemp)
            }
            //省份的distracts的集合
            districts.add(districtsItem)
            //省份的城市的集合
            cities.add(citiesItem)
        }
    }

    override fun takeSuccess(result: TResult?) {
        // A null result is ignored. Otherwise the photo is shown at once from the local path, and
        // headUrl is set so the save check passes before the upload returns.
        result?.let { it ->
            headUrl = it.image.compressPath
            Glide.with(this).load(it.image.compressPath)
                .apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(mHeaderIv)
            // Sends the single compressed file with the tag "user_info"; the outcome comes back in
            // showStringList.
            mPresenter.uploadFiles(ArrayList<File>().apply { add(File(it.image.compressPath as String)) }, "user_info")
        }
    }

    override fun showStringList(result: List<String>) {
        // An empty upload result resets the image to the default header and clears the local
        // path that takeSuccess put in headUrl.
        if (result.isEmpty()) {
            mHeaderIv.setImageResource(R.mipmap.ic_default_header)
            headUrl = ""
        } else {
            // Only the first returned path is used.
            headUrl = result[0]
        }
    }


    companion object
}
