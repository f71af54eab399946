/*
 * Collects a real name, an ID card number and photos of both sides of the ID card, uploads the
 * photos, then submits the real-name request. Tapping a card image records the side in pickTarget
 * and opens the picker, and takeSuccess stores and previews the chosen image. The auth button
 * checks the inputs, then uploads the two files. showStringList receives the returned strings,
 * fills realNameAuthReq and sends it as JSON through updateInfo. showMessage then announces
 * success with a Bus event and closes the screen.
 */
package com.renvotix.usercenter.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.toJson2
import com.welrevan.ktl.baselibrary.ui.activity.BaseTakePhotoActivity
import com.welrevan.ktl.baselibrary.utils.KeyboardUtils
import com.welrevan.ktl.baselibrary.utils.SpannableStringUtils
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.eightbitlab.rxbus.Bus
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.RealNameAuthReq
import com.renvotix.usercenter.event.UpdateRealAuthEvent
import com.renvotix.usercenter.injection.ProfilePresenter2
import com.renvotix.usercenter.view.StringListView
import kotlinx.android.synthetic.main.activity_real_auth.*
import org.devio.takephoto.model.TResult
import java.io.File

/**
 * 实名认证
 */
class RealAuthActivity: BaseTakePhotoActivity<ProfilePresenter2>(), StringListView, View.OnClickListener {

    /**
     * Created in onCreate and filled only in showStringList, once both upload results are back; it
     * is then serialized with toJson2 and passed to updateInfo.
     */
    private lateinit var realNameAuthReq: RealNameAuthReq
    // 1: front side of the ID card, 2: back side
    private var pickTarget: Int = 0
    /**
     * Holds the local compressed path of the front photo until upload, then the first string from
     * showStringList; the auth button treats empty as not yet picked.
     */
    private var frontPhotoPath = ""
    private var backPhotoPath = ""


    /**
     * Reads index 0 as the front photo and index 1 as the back, the same order as the file list
     * passed to uploadFiles; any other size, including empty, shows the upload-failed toast and
     * sends nothing.
     */
    override fun showStringList(result: List<String>) {
        com.orhanobut.logger.Logger.d("result==" + result.size + result)
        if (result.isNotEmpty() && result.size == 2) {
            frontPhotoPath = result[0].toString()
            backPhotoPath = result[1].toString()

            // Name and ID number are read at callback time, so edits made while the upload ran are
            // included.
            realNameAuthReq.name = mNameLet.getContentText()
            realNameAuthReq.idcard = mIdCardLet.getContentText()
            realNameAuthReq.frontPhoto = frontPhotoPath
            realNameAuthReq.backPhoto = backPhotoPath
            mPresenter.updateInfo(realNameAuthReq.toJson2())
        } else {
            Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A null result is ignored, and a pickTarget other than 1 or 2 stores nothing; otherwise the
     * compressed path is kept for upload and shown scaled to fit in the matching card view.
     */
    override fun takeSuccess(result: TResult?) {
        result?.apply {
            when (pickTarget) {
                1 -> {
                    frontPhotoPath = image.compressPath
                    Glide.with(this@RealAuthActivity).load(image.compressPath).apply(RequestOptions.bitmapTransform(FitCenter())).into(mCardFrontIv)
                }
                2 -> {
                    backPhotoPath = image.compressPath
                    Glide.with(this@RealAuthActivity).load(image.compressPath).apply(RequestOptions.bitmapTransform(FitCenter())).into(mCardBackIv)
                }
            }
        }
    }

    /**
     * Shows that the application was submitted and awaits review, and posts UpdateRealAuthEvent(1)
     * on the Bus before this screen closes.
     */
    override fun showMessage(result: String) {
        Toast.makeText(this, "申请成功,请等待审核", Toast.LENGTH_SHORT).show()
        Bus.send(UpdateRealAuthEvent(1))
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_real_auth

    /**
     * mPresenter is injected here through the Dagger component and then bound to this view; the
     * presenter calls in onClick and showStringList rely on this.
     */
    override fun initView() {
        DaggerUserCenterComponent.builder()
                .setAppComponent(mActivityComponent)
                .setModule(UserCenterApiModule())
                .build().inject(this)
        mPresenter.setView(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mCardFrontIv -> {
                KeyboardUtils.hideKeyboard(this)
                // Recorded before the picker opens so takeSuccess knows which side the single
                // chosen image belongs to.
                pickTarget = 1
                showImagePicker(1, false)
            }
            R.id.mCardBackIv -> {
                KeyboardUtils.hideKeyboard(this)
                pickTarget = 2
                showImagePicker(1, false)
            }
            R.id.mAuthBtn -> {
                var tip = ""
                // Checks run in the order name, ID number, front photo, back photo, and only the
                // first missing item is reported; for example, an empty name with no photos shows
                // only the name prompt.
                if (this.mNameLet.editTextView.text.isEmpty()) {
                    tip = "请输入真实姓名"
                } else if (this.mIdCardLet.editTextView.text.isEmpty()) {
                    tip = "请输入真实身份证号码"
                } else if (frontPhotoPath.isEmpty()) {
                    tip = "请选择身份证正面照片"
                } else if (backPhotoPath.isEmpty()) {
                    tip = "请选择身份证反面照片"
                } else {
                    //先上传图片
                    val arrayList = mutableListOf<File>(File(frontPhotoPath), File(backPhotoPath))
                    // Both files are uploaded under the realname_auth tag; the request itself is
                    // sent later, from showStringList.
                    mPresenter.uploadFiles(arrayList, "realname_auth")

                }
                if (!tip.isEmpty()) {
                    Toast.makeText(this, tip, Toast.LENGTH_SHORT).show()
                }
            }


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCardFrontIv.onClick(this)
        mCardBackIv.onClick(this)
        mAuthBtn.onClick(this)
        // Builds the hint sentence from appended pieces, with setForegroundColor called right
        // after each of the two phrases shown in common_blue.
        val builder = SpannableStringUtils()
        mTipTv.text = builder.append("为了您的资金安全，请完成")
                .append("实名认证")
                .setForegroundColor(ContextCompat.getColor(this, R.color.common_blue))
                .append("并")
                .append("完善个人信息")
                .setForegroundColor(ContextCompat.getColor(this, R.color.common_blue))
                .append(",完成后获得优质人脉的关注.")
                .create()
        // Must exist before showStringList runs, which can only happen after a tap on the auth
        // button.
        realNameAuthReq = RealNameAuthReq()
    }
}
