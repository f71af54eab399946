/*
 * Collects an application to join as a group: the user picks a group avatar and a license photo,
 * chooses a place in an address picker, and fills in name and contact fields, some prefilled from
 * shared preferences. Tapping apply runs the field checks inside the profile and real-name gates,
 * then uploads both images through the presenter. onImagesUploaded swaps the local paths for the
 * returned strings and sends the JSON request. photoType must be set before the picker opens so
 * takeSuccess knows which slot to fill, and the coordinates come only from the picker result.
 */
package com.renvotix.recommend.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mapapi.search.core.PoiInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.toJson
import com.welrevan.ktl.baselibrary.ui.activity.BaseTakePhotoActivity
import com.welrevan.ktl.baselibrary.utils.KeyboardUtils
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.welrevan.ktl.provider.util.isValidPhoneNumber
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.welrevan.ktl.provider.util.requireRealNameAuth
import com.renvotix.recommend.R
import com.renvotix.recommend.data.protocol.ApplyEnterGroupReq
import com.renvotix.recommend.group.ApplyEnterPresenter
import com.renvotix.recommend.group.view.ApplyEnterView
import com.renvotix.recommend.ui.popup.ImageTipPopup
import kotlinx.android.synthetic.main.activity_apply_enter_shang_xie.*
import org.devio.takephoto.model.TResult
import java.io.File

/**
 * 申请入驻商协
 */
class ApplyEnterShangXieActivity : BaseTakePhotoActivity<ApplyEnterPresenter>(), View.OnClickListener, ApplyEnterView {

    /**
     * Set only from the address picker result in onActivityResult; both stay 0.0 if no address was
     * chosen and are sent as they are in the request.
     */
    private var longitude = 0.0
    private var latitude = 0.0
    // 0: group avatar, 1: business license
    private var photoType = 0
    /**
     * Holds a local image path after picking, then is overwritten with the uploaded result in
     * onImagesUploaded; while empty it blocks submission.
     */
    private var headerPath: String = ""
    /**
     * Same lifecycle as headerPath, but filled from the original, uncompressed path.
     */
    private var licensePath: String = ""
    private var extraText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBusinessLicenseIv.onClick(this)
        mApplyBtn.onClick(this)
        mLocationTv.onClick(this)
        mChangePhotoRl.onClick(this)
        // Prefills the name, phone and ID fields from stored preferences; the user can still edit
        // them before validation reads them.
        mApplyNameEt.setText(SharedPrefsHelper.getString2("sp_real_name"))
        mPhoneEt.setText(SharedPrefsHelper.getString2("sp_phone"))
        mCardEt.setText(SharedPrefsHelper.getString2("sp_idcard"))
    }

    override fun onClick(v: View) {
        when (v.id) {
            // photoType is set before the picker opens because takeSuccess, which receives the
            // result later, uses it to choose the field and image view to update.
            R.id.mBusinessLicenseIv -> {
                KeyboardUtils.hideKeyboard(this)
                photoType = 1
                showImagePicker(1, false)
            }
            R.id.mChangePhotoRl -> {
                KeyboardUtils.hideKeyboard(this)
                photoType = 0
                showImagePicker(1)
            }
            R.id.mLocationTv -> {
                // Opens the address picker with request code 1002; the chosen place comes back
                // through onActivityResult.
                ARouter.getInstance().build("/recommend/changeAddress").navigation(this, 1002)
            }
            R.id.mApplyBtn -> {
                // Validation runs only inside the block given to requireRealNameAuth, which is
                // nested in requireProfileComplete's block. The first failed check shows its
                // toast, and return@requireRealNameAuth leaves just that lambda, so nothing is
                // uploaded.
                requireProfileComplete(this) {
                    requireRealNameAuth(this) {
                        if (mNameEt.text.isNullOrEmpty()) {
                            Toast.makeText(this, "商会名称不能为空", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        if (headerPath.isEmpty()) {
                            Toast.makeText(this, "请选择群头像", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        if (licensePath.isEmpty()) {
                            Toast.makeText(this, "请选择商会经营执照照片", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        if (mLocationTv.text.isNullOrEmpty()) {
                            Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        // Only the detail address is trimmed, so three spaces fail here, while a
                        // name made of spaces passes the isNullOrEmpty check above.
                        if (mDetailAddressTv.text.toString().trim().isEmpty()) {
                            Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        if (mPhoneEt.text.isNullOrEmpty()) {
                            Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        // Runs after the empty check, so an empty field gets the empty-field
                        // message rather than the format message.
                        if (!isValidPhoneNumber(mPhoneEt.text.toString())) {
                            Toast.makeText(this, "电话号码格式错误", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        if (mCardEt.text.isNullOrEmpty()) {
                            Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show()
                            return@requireRealNameAuth
                        }
                        // The avatar goes first and the license second; onImagesUploaded relies on
                        // this order when it reads the result by index.
                        val fileList = mutableListOf<File>()
                        fileList.add(File(headerPath))
                        fileList.add(File(licensePath))
                        presenter.uploadImages(fileList, "shangxie_auth")
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_enter_shang_xie
    }

    override fun initView() {
        // The presenter is an injected field, so injection has to happen before attachView and
        // before any click uses the presenter.
        ActivityComponent.builder().setBaseComponent(activityComponent)
            .setDataModule(CommunityApiModule()).build().inject(this)
        presenter.attachView(this)
    }

    /**
     * Shows a tip popup whose confirm action closes the screen.
     */
    override fun onGroupInfo(result: GroupInfoResp) {
        val popup = ImageTipPopup(this)
        popup.setListener(object : ImageTipPopup.OnActionListener {
            override fun onConfirm() {
                finish()
            }

        })
        popup.showPopupWindow()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1002: address picker request, 2001: an address was selected
        if (requestCode == 1002 && resultCode == 2001 && data != null) {
            // The picked place's name becomes the location text, which also satisfies the
            // non-empty location check in onClick.
            val address: PoiInfo = data.getParcelableExtra("select_address")
            mLocationTv.text = address.name
            longitude = address.location.longitude
            latitude = address.location.latitude
        }
    }

    override fun takeSuccess(result: TResult?) {
        result?.let {
            // At 0 the avatar keeps the compressed path and is shown circle-cropped; at 1 the
            // license keeps the original path and is fit-centered. Any other photoType is ignored.
            when (photoType) {
                0 -> {
                    headerPath = it.image.compressPath
                    Glide.with(this)
                        .load(it.image.compressPath)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(mHeaderIv)
                }
                1 -> {
                    licensePath = it.image.originalPath
                    Glide.with(this)
                        .load(it.image.originalPath)
                        .apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.FitCenter()))
                        .into(mBusinessLicenseIv)
                }
                else -> Unit
            }
        }

    }

    override fun onImagesUploaded(result: MutableList<String>) {
        // Anything other than exactly two results, including an empty list, shows the
        // upload-failed toast and sends nothing.
        if (result.isEmpty() || result.size != 2) {
            Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show()
            return
        }
        // From here on, the path fields hold the uploaded values, index 0 for the avatar and 1 for
        // the license, and those values go into the request.
        headerPath = result[0]
        licensePath = result[1]
        // The request carries the detail address, the name, the coordinates and the city code
        // stored under key_sp_city_code, and the remaining literal arguments are fixed values. It
        // is serialized to JSON before being passed to applyEnter.
        presenter.applyEnter(
            ApplyEnterGroupReq(
                "", licensePath,
                2, mDetailAddressTv.text.toString(), mNameEt.text.toString(),
                headerPath, latitude, longitude, "", SharedPrefsHelper.getString2(
                    "key_sp_city_code"
                ), 0
            ).toJson()
        )
    }

}
