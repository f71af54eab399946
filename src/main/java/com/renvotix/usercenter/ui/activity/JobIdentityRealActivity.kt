/*
 * Lets the user certify a job position with a photo for the unit passed in the intent. onCreate
 * reads that unit and asks the presenter for any existing certification, which
 * showJobCertification displays. A picked photo is previewed at once and uploaded, and
 * showCertificationList stores the returned path. Submit sends the unit id with that path.
 * showMessage then broadcasts UpdateUserEvent and closes the screen.
 */
package com.renvotix.usercenter.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.welrevan.ktl.activitycenter.di.DaggerUserCenterComponent
import com.welrevan.ktl.service.cast.UserCenterApiModule
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ui.activity.BaseTakePhotoActivity
import com.welrevan.ktl.baselibrary.utils.SpannableStringUtils
import com.eightbitlab.rxbus.Bus
import com.renvotix.usercenter.R
import com.renvotix.usercenter.data.protocol.JobCertificationResp
import com.renvotix.usercenter.data.protocol.UnitInfoResp
import com.renvotix.usercenter.event.UpdateUserEvent
import com.renvotix.usercenter.injection.CertificationPresenter
import com.renvotix.usercenter.view.JobCertificationView
import kotlinx.android.synthetic.main.activity_job_identity_real.*
import org.devio.takephoto.model.TResult
import java.io.File

/**
 * 职位认证
 */
class JobIdentityRealActivity : BaseTakePhotoActivity<CertificationPresenter>(), View.OnClickListener,JobCertificationView {
    override fun showEmptyState() {
    }

    override fun showJobCertification(result: JobCertificationResp) {
        Glide.with(this).load(result.authUrl).into(mAuthUrlIv)
        // The add-photo hint is shown only when no certification image exists yet.
        mAddPhotoTv.setVisible(result.authUrl.isNullOrEmpty())
    }

    override fun showCertificationList(result: MutableList<String>) {
        // The first path from the upload is what Submit sends.
        imagePath = result[0]
    }

    override fun takeSuccess(result: TResult?) {
        result?.let {
            // imagePath is cleared before the upload, so Submit stays refused until the
            // uploaded server path has arrived.
            imagePath = ""
            // The local compressed file is previewed before the upload finishes.
            Glide.with(this).load(it.image.compressPath).into(mAuthUrlIv)
            mAddPhotoTv.setVisible(false)
            //压缩路径
            val files = mutableListOf<File>()
            files.add(File(it.image.compressPath))
            // The single compressed file is uploaded under the "job_auth" category.
            mPresenter.uploadFiles(files,"job_auth")
        }
    }

    override fun showMessage(result: String) {
        // Any screen subscribed to UpdateUserEvent is told the user data has changed.
        Bus.send(UpdateUserEvent())
        Toast.makeText(this,"提交成功，请等待审核",Toast.LENGTH_SHORT).show()
        finish()
    }

    private var imagePath: String = ""

    private var unitInfo: UnitInfoResp? = null

    companion object {
        private const val unitIdKey = "unit_id"

        private var dataKey = "data"
    }

    override fun getLayoutId() = R.layout.activity_job_identity_real

    override fun initView() {
        DaggerUserCenterComponent
            .builder()
            .setAppComponent(mActivityComponent)
            .setModule(UserCenterApiModule())
            .build()
            .inject(this)
        mPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both views route their taps to this activity's onClick.
        mAuthUrlIv.onClick(this)
        mSubmitTv.onClick(this)

        // When the "data" extra is absent, unitInfo stays null and no existing certification is
        // loaded.
        unitInfo = intent.getSerializableExtra(dataKey) as UnitInfoResp?

        unitInfo?.let {
            mPresenter.loadCertification(it.unitId)
        }


        mTipTv.text = SpannableStringUtils()
            .append("职位认证后将点亮")
            .append("V")
            .setForegroundColor(Color.parseColor("#FF8A10"))
            .append("图标，获得优质人脉关注")
            .create()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mAuthUrlIv -> {
                showImagePicker(0)
            }
            R.id.mSubmitTv -> {
                // An empty path covers both cases: no photo has been picked, or its upload has not
                // returned yet.
                if (imagePath.isEmpty()) {
                    Toast.makeText(this, "认证资料不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                mPresenter.submitAuth(unitInfo?.unitId!!,imagePath)
            }
        }
    }

}
