/*
 * Collects a club application (name, map-picked address, detail address, phone, ID number and
 * three photos) and submits it in two network steps through the presenter. Photo taps set
 * photoType before opening the picker, so onTakeSuccess knows which local path to store and which
 * preview to fill. The apply button runs the profile and real-name gates, then field checks. It
 * then uploads the three files, straight away or after the fee popup is confirmed when navFrom is
 * "vip_club". The presenter answers with onImagesUploaded, which builds the JSON request, and
 * onCreateSuccess ends the flow by closing the screen.
 */
package com.renvotix.recommend.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mapapi.search.core.PoiInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.toJson
import com.welrevan.ktl.baselibrary.ui.activity.BaseTakePhotoActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.KeyboardUtils
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.utils.SpannableStringUtils
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.welrevan.ktl.provider.util.isValidPhoneNumber
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.welrevan.ktl.provider.util.requireRealNameAuth
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.renvotix.recommend.R
import com.renvotix.recommend.data.protocol.ApplyEnterGroupReq
import com.renvotix.recommend.group.GroupRecommendPresenter
import com.renvotix.recommend.group.view.ClubApplyView
import com.renvotix.recommend.ui.popup.ImageTipPopup
import kotlinx.android.synthetic.main.activity_apply_enter_club.*
import org.devio.takephoto.model.TResult
import java.io.File

/**
 * Acts as its own click listener for the views registered in onCreate and as the ClubApplyView
 * that receives the presenter's callbacks.
 */
class ApplyEnterClubActivity : BaseTakePhotoActivity<GroupRecommendPresenter>(), View.OnClickListener, ClubApplyView {

    /**
     * Built in onCreate; onImagesUploaded dismisses it on the "vip_club" path, so it must exist
     * before any upload result arrives.
     */
    lateinit var popup: ConfirmCancelPopup
    /**
     * Written in onClick just before the picker opens and read in onTakeSuccess; a value outside
     * 0..2 stores nothing.
     */
    private var photoType = 0 // 上传类型，0：头像，1：营业执照，2：场地照片
    /**
     * Both coordinates stay 0.0 unless the map screen returns a location, and are sent as they are
     * in the request.
     */
    private var longitude = 0.0
    private var latitude = 0.0
    /**
     * Each path is empty until a photo is taken, which the apply checks treat as missing; after
     * upload it is replaced by the returned URL.
     */
    private var headerPath = ""
    private var licensePath = ""
    private var placePath = ""

    /**
     * Read only from the "nav_from" extra in onCreate; "vip_club" selects the fee popup and
     * vipGroup 3, any other value uploads directly with vipGroup 1.
     */
    var navFrom = "vip_club"
        private set

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_enter_club
    }

    /**
     * Injection must run before mPresenter is used, and setView routes the presenter's results
     * back to this activity.
     */
    override fun initView() {
        ActivityComponent.builder().setBaseComponent(mActivityComponent)
            .setDataModule(CommunityApiModule()).build()
            .inject(this)
        mPresenter.setView(this)
    }


    /**
     * The group info is not read; confirming the image popup closes this activity.
     */
    override fun onCreateSuccess(groupInfo: GroupInfoResp) {
        val imgPop = ImageTipPopup(this)
        imgPop.setListener(object : ImageTipPopup.OnActionListener {
            override fun onConfirm() {
                this@ApplyEnterClubActivity.finish()
            }

        })
        imgPop.showPopupWindow()
    }

    /**
     * URLs are taken by position as header, license and place, matching the order the file list is
     * built in; any count other than three shows the failure toast and sends nothing.
     */
    override fun onImagesUploaded(imgUrls: MutableList<String>) {
        if (imgUrls.isEmpty() || imgUrls.size != 3) {
            Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show()
            return
        }
        // For example, navFrom "vip_club" gives vipGroup 3, while "normal_group" keeps 1.
        var vipGroup = 1
        if (navFrom == "vip_club") {
            // 关闭费用说明弹窗
            popup.dismiss()
            vipGroup = 3
        }
        headerPath = imgUrls[0]
        licensePath = imgUrls[1]
        placePath = imgUrls[2]
        // The name gets the suffix "分部", so "Tea" becomes "Tea分部"; the city code comes from shared
        // preferences.
        mPresenter.loadGroupInfo(
            ApplyEnterGroupReq(
                mLocationTv.text.toString(), licensePath,
                vipGroup,
                mDetailAddressTv.text.toString(),
                mNameEt.text.toString() + "分部",
                headerPath,
                latitude,
                longitude,
                placePath,
                SharedPrefsHelper.getString2("key_sp_city_code"),
                0
            ).toJson()
        )

    }

    /**
     * A null result is ignored; the header uses the compressed image with a circle crop, and the
     * license and venue photos use the original image with fit-center.
     */
    override fun onTakeSuccess(takePhoto: TResult?) {
        if (takePhoto != null) {
            when (photoType) {
                0 -> {
                    headerPath = takePhoto.image.compressPath
                    Glide.with(this).load(takePhoto.image.compressPath)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(mHeaderIv)
                }

                1 -> {
                    licensePath = takePhoto.image.originalPath
                    Glide.with(this).load(takePhoto.image.originalPath)
                        .apply(RequestOptions.bitmapTransform(FitCenter()))
                        .into(mBusinessLicenseIv)
                }

                2 -> {
                    placePath = takePhoto.image.originalPath
                    Glide.with(this).load(takePhoto.image.originalPath)
                        .apply(RequestOptions.bitmapTransform(FitCenter()))
                        .into(mPlaceIv)
                }
            }
        }
    }

    override fun markFinished() {
    }

    /**
     * Only the result of the address screen opened with request code 1002 and answered with 2001
     * is handled; the PoiInfo under "select_address" fills the label and both coordinates.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == 2001) {
            data?.let {
                val poi = it.getParcelableExtra<PoiInfo>("select_address")
                mLocationTv.text = poi.name
                longitude = poi.location.longitude
                latitude = poi.location.latitude
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Each photo target hides the keyboard and sets photoType first, so the later picker
            // result lands in the matching field.
            R.id.mChangePhotoRl -> {
                KeyboardUtils.hideKeyboard(this)
                photoType = 0
                showImagePicker(1)
            }

            R.id.mBusinessLicenseIv -> {
                KeyboardUtils.hideKeyboard(this)
                photoType = 1
                showImagePicker(1, false)
            }

            R.id.mPlaceIv -> {
                KeyboardUtils.hideKeyboard(this)
                photoType = 2
                showImagePicker(1, false)
            }

            R.id.mLocationTv -> {
                ARouter.getInstance().build("/recommend/changeAddress").navigation(this, 1002)
            }

            R.id.mApplyBtn -> {
                // The checks run only after both gates call back; each failure shows a toast and
                // returns from the inner lambda, so only the first failing field in this order is
                // reported.
                requireProfileComplete(this) {
                    requireRealNameAuth(this) {
                        if (mNameEt.text.toString().isEmpty()) {
                            Toast.makeText(this, "俱乐部名称不能为空", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        if (headerPath.isEmpty()) {
                            Toast.makeText(this, "请选择群头像", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        if (licensePath.isEmpty()) {
                            Toast.makeText(this, "请选择公司营业执照照片", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        if (placePath.isEmpty()) {
                            Toast.makeText(this, "请选择共享茶室场地照片", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        if (mLocationTv.text.isNullOrEmpty()) {
                            Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        // The detail address is trimmed, so whitespace alone counts as empty,
                        // while the club name is not trimmed.
                        if (mDetailAddressTv.text.trim().isEmpty()) {
                            Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        if (mPhoneEt.text.toString().isEmpty()) {
                            Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        if (!isValidPhoneNumber(mPhoneEt.text.toString())) {
                            Toast.makeText(this, "电话号码格式错误", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        if (mCardEt.text.toString().isEmpty()) {
                            Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }

                        // On the "vip_club" path the upload waits for the popup's confirm;
                        // otherwise the three files go up now under scene "club_auth" in header,
                        // license, place order.
                        if (navFrom == "vip_club") {
                            popup.showPopupWindow()
                        } else {
                            val fileLists = mutableListOf<File>()
                            fileLists.add(File(headerPath))
                            fileLists.add(File(licensePath))
                            fileLists.add(File(placePath))
                            val scene = "club_auth"
                            mPresenter.uploadFiles(fileLists, scene)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBusinessLicenseIv.onClick(this)
        mPlaceIv.onClick(this)
        mApplyBtn.onClick(this)
        mLocationTv.onClick(this)
        mChangePhotoRl.onClick(this)
        // navFrom defaults to "vip_club" but is overwritten with the "nav_from" extra when present.
        // "normal_group" also clears the start label.
        navFrom = intent.getStringExtra("nav_from") ?: navFrom
        if (navFrom == "normal_group") {
            mStartLabelTv.text = ""
        }
        // Prefills the applicant name, phone and ID number saved in shared preferences; the user
        // can still edit them before applying.
        mApplyNameEt.setText(SharedPrefsHelper.getString2("sp_real_name"))
        mPhoneEt.setText(SharedPrefsHelper.getString2("sp_phone"))
        mCardEt.setText(SharedPrefsHelper.getString2("sp_idcard"))

        // Created on every onCreate, before any click can reach the apply handler that shows it.
        popup = ConfirmCancelPopup(this)
        popup.setMessage("费用说明")

        // Builds the fee tip from three appended pieces, with a foreground color from
        // text_light_dark set after the amount is appended.
        val spanStr = SpannableStringUtils().append("成立华商领袖分会，审核通过后需支付")
            .append("1980.00元").setForegroundColor(ContextCompat.getColor(this, R.color.text_light_dark))
            .append("费用，是否继续提交申请？").create()
        popup.setSpannedTip(spanStr)
        popup.setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
            // Uploads the same three files in the same order as the direct path; the popup stays
            // open until onImagesUploaded dismisses it.
            override fun onConfirm() {
                val fileLists = mutableListOf<File>()
                fileLists.add(File(headerPath))
                fileLists.add(File(licensePath))
                fileLists.add(File(placePath))
                val scene = "club_auth"
                mPresenter.uploadFiles(fileLists, scene)
            }

            // Cancelling leaves the form and the chosen photos untouched, so the user can apply
            // again.
            override fun onCancel() {
            }

        })
    }

    companion object

}
