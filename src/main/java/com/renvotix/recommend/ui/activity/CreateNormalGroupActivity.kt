/*
 * Runs a sign-up form whose mode (group, club or the SHANG_XIE type) comes from the "nav_from"
 * intent extra, then checks the input, uploads the chosen images and submits a join request.
 * initViews sets up the layout for the mode. Picking an image, a location or a category fills
 * shared fields that the apply button later reads. Apply first passes the login, profile and
 * real-name gates. It then uploads the files, and the onImagesUploaded callback builds
 * ApplyEnterGroupReq and sends it; once markFinished has been called, apply resends the stored
 * request instead.
 */
package com.renvotix.recommend.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mapapi.search.core.PoiInfo
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ext.toJson2
import com.welrevan.ktl.baselibrary.ui.activity.BaseTakePhotoActivity
import com.welrevan.ktl.baselibrary.ui.dialog.ConfirmCancelPopup
import com.welrevan.ktl.baselibrary.utils.KeyboardUtils
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.provider.data.GroupInfoResp
import com.welrevan.ktl.provider.util.requireLogin
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.welrevan.ktl.provider.util.requireRealNameAuth
import com.renvotix.recommend.R
import com.renvotix.recommend.data.protocol.ApplyEnterGroupReq
import com.renvotix.recommend.group.GroupRecommendPresenter
import com.renvotix.recommend.group.view.ClubApplyView
import kotlinx.android.synthetic.main.activity_create_normal_group.*
import org.devio.takephoto.model.TResult
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import java.io.File

/**
 * Acts as the form screen and as the ClubApplyView callback target for GroupRecommendPresenter,
 * which reports the upload results, the finished flag and the create success.
 */
class CreateNormalGroupActivity : BaseTakePhotoActivity<GroupRecommendPresenter>(), View.OnClickListener,
    ClubApplyView {

    /**
     * Set only by markFinished; while true, apply skips uploading and resends the request built
     * earlier.
     */
    private var finished: Boolean = false
    /**
     * Read from the intent in initViews. It decides which fields are required, which files are
     * uploaded, the hot value and where onCreateSuccess goes. Unknown values get the group layout
     * and hot 1.
     */
    private var navFrom = ""
    private var longitude = 0.0
    private var latitude = 0.0
    /**
     * Assigned on every path through initViews, so the category picker can read it.
     */
    private lateinit var groupCategoryList: List<String>
    /**
     * One-based after a pick (options1 + 1); it stays 0 if the picker was never used.
     */
    private var categoryIndex: Int = 0
    //0代表头像，1代表营业执照，2代表场地照片
    private var photoType = 0

    /**
     * Holds the local compressed path from takeSuccess until onImagesUploaded replaces it with
     * result[0]. The emptiness check on apply relies on this field.
     */
    private var headerImagePath = ""
    private var businessLicensePath = ""
    private var placePath = ""
    private lateinit var finishPopup: ConfirmCancelPopup
    /**
     * Built only in onImagesUploaded; the finished branch of apply reads it back through
     * initActivityComponent.
     */
    private lateinit var request: ApplyEnterGroupReq
    /**
     * The name of the POI returned from the address screen; sent as the first request argument.
     */
    private var locationName = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_create_normal_group
    }

    override fun initView() {
        // Injection must come before presenter.setView, because the presenter field is filled by
        // inject.
        ActivityComponent.builder().setBaseComponent(activityComponent).setDataModule(CommunityApiModule()).build().inject(this)
        presenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    /**
     * Presenter callback; after it runs, the next apply press resends the existing request without
     * uploading again.
     */
    override fun markFinished() {
        finished = true
    }

    /**
     * Closes the form, then opens a follow-up screen by mode: the group profile with the new
     * groupId, or the relationship manager at position 4 (club) or 5 (SHANG_XIE). Other modes just
     * close.
     */
    override fun onCreateSuccess(value: GroupInfoResp) {
        finish()
        when (navFrom) {
            NAV_FROM_NORMAL_GROUP -> startActivity<GroupProfile2Activity>(
                "club_group_id" to value.groupId,
                "nav_from" to "detail"
            )
            NAV_FROM_NORMAL_CLUB -> startActivity<RelationshipManagerActivity>("current_position" to 4)
            NAV_FROM_NORMAL_SHANG_XIE -> startActivity<RelationshipManagerActivity>("current_position" to 5)
        }
    }

    /**
     * Back never closes directly; only the popup's confirm calls finish.
     */
    override fun onBackPressed() {
        finishPopup.showPopupWindow()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mApplyBtn -> {
                requireLogin {
                    requireProfileComplete(this, navFrom) {
                        requireRealNameAuth(this, navFrom) {
                            // The checks run in order, and the first failure shows its toast and
                            // stops. For example, a club with no place photo and no location gets
                            // only the place-photo toast.
                            if (headerImagePath.isEmpty()) {
                                toast("\u5934\u50cf\u4e0d\u80fd\u4e3a\u7a7a")
                            } else if (mNameEt.text.trim().isEmpty()) {
                                toast("\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a")
                            } else if (navFrom != NAV_FROM_NORMAL_GROUP && businessLicensePath.isEmpty()) {
                                toast("\u8425\u4e1a\u6267\u7167\u4e0d\u80fd\u4e3a\u7a7a")
                            } else if (navFrom == NAV_FROM_NORMAL_CLUB && placePath.isEmpty()) {
                                toast("\u573a\u5730\u7167\u7247\u4e0d\u80fd\u4e3a\u7a7a")
                            } else if (mLocationTv.text.trim().isEmpty()) {
                                toast("\u4f4d\u7f6e\u4e0d\u80fd\u4e3a\u7a7a")
                            } else if (mDetailAddressTv.text.trim().isEmpty()) {
                                toast("\u8be6\u7ec6\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a")
                            } else {
                                // openAppSettings simply returns the finished flag.
                                if (openAppSettings().not()) {
                                    // The file order fixes the result indexes read in
                                    // onImagesUploaded: header at 0, license at 1, place at 2. A
                                    // group uploads only the header.
                                    val filePaths = arrayListOf(File(headerImagePath))
                                    when (navFrom) {
                                        NAV_FROM_NORMAL_CLUB -> {
                                            filePaths.add(File(businessLicensePath))
                                            filePaths.add(File(placePath))
                                        }
                                        NAV_FROM_NORMAL_SHANG_XIE -> {
                                            filePaths.add(File(businessLicensePath))
                                        }
                                    }
                                    presenter.uploadFiles(filePaths, "group_info")
                                } else {
                                    presenter.loadGroupInfo(initActivityComponent().toJson2())
                                }
                            }
                        }
                    }
                }
            }
            R.id.mLocationTv -> {
                // Request code 1002 is the one onActivityResult checks for.
                ARouter.getInstance().build("/recommend/changeAddress").navigation(this, 1002)
            }
            R.id.mCategoryTypeTv -> {
                razerdp.util.KeyboardUtils.close(mChangePhotoRl)
                // Picking item 0 shows its text and stores categoryIndex 1.
                val pickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                    mCategoryTypeTv.text = groupCategoryList[options1]
                    setCategoryIndex(options1 + 1)
                })
                    .setTitleText("\u4e3b\u529e\u5355\u4f4d\u9009\u62e9")
                    .setTitleColor(Color.BLACK)
                    .setSubmitColor(Color.BLACK)
                    .setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
                    .build<String>()
                pickerView.setPicker(groupCategoryList)
                pickerView.show()

            }
            R.id.mChangePhotoRl -> {
                razerdp.util.KeyboardUtils.close(mChangePhotoRl)
                // photoType tells takeSuccess which field and view the picked image belongs to.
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
        }
    }

    /**
     * An empty result only resets the header image, and nothing is submitted. Otherwise the
     * returned entries replace the local paths in upload order. hot is 1 for a group, 3 for a club
     * and 2 for SHANG_XIE.
     */
    override fun onImagesUploaded(result: List<String>) {
        if (result.isEmpty()) {
            mHeaderIv.setImageResource(R.mipmap.ic_default_header)
        } else {
            headerImagePath = result[0]
            var name = ""
            val hot = when (navFrom) {
                NAV_FROM_NORMAL_GROUP -> {
                    name = mNameEt.text.toString()
                    1
                }
                NAV_FROM_NORMAL_CLUB -> {
                    businessLicensePath = result[1]
                    placePath = result[2]
                    // A club name is the trimmed input joined to the trimmed end-label text; the
                    // other modes send the input untrimmed.
                    name = mNameEt.text.trim().toString() + mEndLabelTv.text.trim()
                    3
                }
                NAV_FROM_NORMAL_SHANG_XIE -> {
                    businessLicensePath = result[1]
                    name = mNameEt.text.toString()
                    2
                }
                else -> 1
            }
            request = ApplyEnterGroupReq(
                locationName,
                businessLicensePath,
                hot,
                mDetailAddressTv.text.toString(),
                name,
                headerImagePath,
                latitude,
                longitude,
                placePath,
                SharedPrefsHelper.instance.getString2("key_sp_city_code"),
                categoryIndex
            )
            // The presenter gets the request serialized by toJson2.
            presenter.loadGroupInfo(request.toJson2())
        }

    }

    /**
     * A null result is ignored. Otherwise the compressed path goes into the field chosen by
     * photoType: the header is shown circle-cropped, and the license and place photos are shown
     * fit-centered.
     */
    override fun takeSuccess(sResult: TResult?) {
        sResult?.let {
            when (photoType) {
                0 -> {
                    headerImagePath = sResult.image.compressPath
                    Glide.with(this).load(sResult.image.compressPath)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(mHeaderIv)
                }
                1 -> {
                    businessLicensePath = sResult.image.compressPath
                    Glide.with(this).load(sResult.image.compressPath)
                        .apply(RequestOptions.bitmapTransform(FitCenter()))
                        .into(mBusinessLicenseIv)
                }
                2 -> {
                    placePath = sResult.image.compressPath
                    Glide.with(this).load(sResult.image.compressPath)
                        .apply(RequestOptions.bitmapTransform(FitCenter()))
                        .into(mPlaceIv)
                }
                else -> Unit
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the address screen (1002) returning 2001 with data is handled; every other result
        // leaves the location unchanged.
        if (requestCode == 1002) {
            if (resultCode == 2001) {
                data?.let {
                    val poiInfo = data.getParcelableExtra<PoiInfo>("select_address")
                    locationName = poiInfo.name
                    // The view shows a fixed label, so the apply check only tells whether a
                    // location was chosen; the name and coordinates are kept in fields.
                    mLocationTv.text = "\u5df2\u5b9a\u4f4d"
                    longitude = poiInfo.location.longitude
                    latitude = poiInfo.location.latitude
                }
            }
        }
    }

    /**
     * The values compared against the "nav_from" extra.
     */
    companion object {
        private const val NAV_FROM_NORMAL_CLUB = "from_normal_club"
        private const val NAV_FROM_NORMAL_GROUP = "from_normal_group"
        private const val NAV_FROM_NORMAL_SHANG_XIE = "from_normal_shang_xie"
    }

    /**
     * Wires the click listeners, builds the exit popup and shapes the layout for the mode. The
     * header's left view opens the same popup as back.
     */
    fun initViews() {
        mApplyBtn.onClick(this)
        mLocationTv.onClick(this)
        mCategoryTypeTv.onClick(this)
        mChangePhotoRl.onClick(this)
        mBusinessLicenseIv.onClick(this)
        mPlaceIv.onClick(this)
        finishPopup = ConfirmCancelPopup(this).apply {
            setMessage("\u63d0\u793a")
            setTipText("\u9000\u51fa\u540e\u4fe1\u606f\u5c06\u4e0d\u4fdd\u5b58\u5662~\u786e\u5b9a\u9000\u51fa\u4e48\uff1f")
            setListener(object : ConfirmCancelPopup.OnConfirmCancelListener {
                override fun onConfirm() {
                    finish()
                }

                override fun onCancel() {

                }
            })
        }
        mHeaderBar.leftView.onClick {
            showEmpty().showPopupWindow()
        }
        // The extra is required: the !! throws if it is absent.
        navFrom = intent.getStringExtra("nav_from")!!
        when (navFrom) {
            NAV_FROM_NORMAL_CLUB -> {
                //俱乐部
                mHeaderBar.titleView.text = "\u4ff1\u4e50\u90e8\u5165\u9a7b"
                mNameTv.text = "\u4ff1\u4e50\u90e8\u540d\u79f0"
                mNameEt.hint = "\u8f93\u5165\u5206\u90e8\u540d\u79f0"
                mLine2.setVisible(true)
                mLine3.setVisible(true)
                mBusinessLicenseLl.setVisible(true)
                mPlaceLl.setVisible(true)
                mStartLabelTv.setVisible(true)
                mEndLabelTv.setVisible(true)
            }
            NAV_FROM_NORMAL_SHANG_XIE -> {
                //商协会
                mHeaderBar.titleView.text = "\u5546\u534f\u4f1a\u5165\u9a7b"
                mNameTv.text = "\u5546\u534f\u4f1a\u540d\u79f0"
                mNameEt.hint = "\u8bf7\u8f93\u5165\u5546\u534f\u4f1a\u540d\u79f0"
                mLine2.setVisible(true)
                mBusinessLicenseLl.setVisible(true)
                mBusinessLicenseTv.text = "\u5546\u534f\u4f1a\u7ecf\u8425\u6267\u7167"
                groupCategoryList =
                    resources.getStringArray(R.array.group_category).toList()
                // The return skips the shared assignment below, which is why this branch loads the
                // category list itself.
                return
            }
            else -> {
                //群
                mCategoryTypeLl.setVisible(true)
                mLine1.setVisible(true)
            }
        }
        groupCategoryList =
            resources.getStringArray(R.array.group_category).toList()
    }

    fun openAppSettings() = finished
    fun setCategoryIndex(categoryIndex1: Int) {
        this.categoryIndex = categoryIndex1
    }

    /**
     * Reading request before onImagesUploaded has assigned it throws
     * UninitializedPropertyAccessException.
     */
    fun initActivityComponent() = request
    /**
     * Returns the exit popup built in initViews.
     */
    fun showEmpty() = finishPopup
}
