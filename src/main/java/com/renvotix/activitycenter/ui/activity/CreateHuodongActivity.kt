/*
 * Drives a form screen for publishing a new activity or editing an existing one, as chosen by the
 * "activity_data" and "isEdit" extras. setupViews prefills the fields and the shared createRequest
 * in edit mode. Click handlers, time pickers and two result-returning screens fill the start/end
 * times, coordinates, address, description and picture into fields. validateInput gates both
 * publishing and previewing; publishing also rejects times that are past or out of order, then
 * copies every field into createRequest and hands it to the presenter. Presenter callbacks finish
 * the screen on success or store the uploaded image URL.
 */
package com.renvotix.activitycenter.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mapapi.search.core.PoiInfo
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.base.util.date.DateUtils
import com.welrevan.ktl.activitycenter.di.ActivityCenterComponent
import com.welrevan.ktl.service.cast.AppModule
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseTakePhotoActivity
import com.welrevan.ktl.baselibrary.utils.DensityUtils
import com.welrevan.ktl.baselibrary.widgets.DecimalInputFilter
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.welrevan.ktl.provider.util.isValidPhoneNumber
import com.renvotix.activitycenter.R
import com.renvotix.activitycenter.data.protocol.CreateActivityReq
import com.renvotix.chance.view.ActivityView
import com.renvotix.usercenter.injection.ActivityPresenter2
import kotlinx.android.synthetic.main.activity_create_huodong.*
import org.devio.takephoto.model.TResult
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import java.io.File
import java.util.Date

/**
 * Description : 活动发布页
 *
 */
class CreateHuodongActivity : BaseTakePhotoActivity<ActivityPresenter2>(), View.OnClickListener, ActivityView {
    private var isDirty: Boolean = false
    /**
     * URL of the uploaded publicity picture; kept empty while no upload has come back, which
     * validateInput reports as a missing picture.
     */
    private var imageUrl: String = ""
    /**
     * Epoch milliseconds, 0 until a time is picked or loaded from activityInfo; endTime below
     * follows the same rule.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Coordinates of the chosen place, set from the location screen's result or from activityInfo,
     * and copied into createRequest on publish or preview.
     */
    private var longitude: Double = 0.0
    private var latitude: Double = 0.0
    /**
     * Name of the chosen place; the detailed address is typed separately into mLocationEt.
     */
    private var address = ""
    private lateinit var activityTags: Array<String>
    /**
     * Single request object that is reused: publish and preview both overwrite all of its editable
     * fields before use, so only values set in setupViews and never overwritten, such as the id in
     * edit mode, survive.
     */
    private lateinit var createRequest: CreateActivityReq
    private var activityInfo: ActivityInfoResp? = null
    /**
     * Set from the intent extra, but forced to false in setupViews when no activity data was
     * passed.
     */
    private var isEdit: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_create_huodong

    override fun initView() {
        // Injection must finish before mPresenter is used, so setView follows the build-and-inject
        // chain.
        ActivityCenterComponent.builder()
                .setComponent(mActivityComponent)
                .setModule(AppModule())
                .build()
                .inject(this)
        mPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupViews runs only after super.onCreate returns.
        setupViews()
    }

    private fun setupViews() {
        //活动开始时间
        mStartTimeTv.onClick(this)
        //活动结束时间
        mEndTimeTv.onClick(this)
        //活动位置
        mLocationTv.onClick(this)
        //宣传图
        mPublicityPicIv.onClick(this)
        //发布
        mPublicTv.onClick(this)
        //预览
        mPreviewTv.onClick(this)
        //详细介绍
        mDescFl.onClick(this)

        // Assigning the array replaces any filters the field already had with this one.
        mCostEt.filters = arrayOf<InputFilter>(DecimalInputFilter(0, 10000, 2))

        //设置宣传图片的高度为屏幕宽度的一半
        val lp = mPublicityPicIv.layoutParams
        // Integer division, so a 1080-pixel-wide screen gives a height of 540, and 1081 also gives
        // 540.
        lp.height = DensityUtils.instance.getScreenWidth(this) / 2
        mPublicityPicIv.layoutParams = lp

        //编辑文本的展示
        mDescEt.setEditorFontSize(16)
        mDescEt.setEditorFontColor(Color.BLACK)
        mDescEt.setPadding(10, 10, 10, 10)
        mDescEt.setPlaceholder("请描述相关内容...")
        // Input is off here, so the description can only be changed through mDescFl, which opens
        // the rich-text screen and returns HTML via onActivityResult.
        mDescEt.setInputEnabled(false)

        // The nullable cast yields null when the extra is missing, which selects the create branch
        // below.
        activityInfo = intent.getSerializableExtra("activity_data") as ActivityInfoResp?
        isEdit = intent.getBooleanExtra("isEdit", false)

        activityTags = resources.getStringArray(R.array.activity_tag)

        if (activityInfo == null) {
            isEdit = false
            startTime = 0
            endTime = 0
            // New-activity defaults: the thirteenth slot, which receives the id in edit mode, is
            // empty, and the coordinates are still 0.0 at this point.
            createRequest = CreateActivityReq("", "", 0, 0, "", "", "", "", 0, "", "", "", "", longitude, latitude)
        } else {
            // Edit mode copies every field, including the server id, so the later update request
            // keeps the id of the activity being edited.
            createRequest = CreateActivityReq(
                activityInfo!!.urlPath,
                activityInfo!!.activityTitle,
                activityInfo!!.startTime,
                activityInfo!!.endTime,
                activityInfo!!.cost,
                activityInfo!!.address,
                activityInfo!!.detailAddress,
                activityInfo!!.description,
                activityInfo!!.joinNumber,
                activityInfo!!.hostUnit,
                activityInfo!!.coOrganizer,
                activityInfo!!.phone,
                activityInfo!!.id,
                activityInfo!!.lng,
                activityInfo!!.lat
            )

            imageUrl = activityInfo!!.urlPath
            Glide.with(this).load(activityInfo!!.urlPath).into(mPublicityPicIv)
            mThemeEt.setText(activityInfo!!.activityTitle)
            // Filling the two time views means validateInput's empty-text checks pass without the
            // user picking the times again.
            mStartTimeTv.text = DateUtils.format(activityInfo!!.startTime, DateUtils.defaultFormat())
            mEndTimeTv.text = DateUtils.format(activityInfo!!.endTime, DateUtils.defaultFormat())

            latitude = activityInfo!!.lat
            longitude = activityInfo!!.lng

            startTime = activityInfo!!.startTime
            endTime = activityInfo!!.endTime

            mCostEt.setText(activityInfo!!.cost)
            // Setting this label matters: validateInput treats an empty mLocationTv as a missing
            // location.
            mLocationTv.text = "已定位"
            address = activityInfo!!.address
            mLocationEt.setText(activityInfo!!.detailAddress)

            mDescEt.html = activityInfo!!.description

            mJoinNumberEt.setText(activityInfo!!.joinNumber.toString())
            mZbfEt.setText(activityInfo!!.hostUnit)
            mXbfEt.setText(activityInfo!!.coOrganizer)
            mPhoneEt.setText(activityInfo!!.phone)

            mPublicTv.text = "确认修改"
        }

    }


    private fun validateInput(): Boolean {
        var errorMsg = ""
        var validateResult = true

        // The loop runs once; each break stops at the first failing check, so only one message is
        // shown. For example, with no picture and no theme, only the picture message appears.
        while (true) {
            if (imageUrl.isEmpty()) {
                errorMsg = "活动宣传图不能为空"
                validateResult = false
                break
            }
            if (mThemeEt.text.toString().isEmpty()) {
                errorMsg = "活动主题不能为空"
                validateResult = false
                break
            }
            if (mStartTimeTv.text.toString().isEmpty()) {
                errorMsg = "开始时间不能为空"
                validateResult = false
                break
            }
            if (mEndTimeTv.text.toString().isEmpty()) {
                errorMsg = "结束时间不能为空"
                validateResult = false
                break
            }

            if (mCostEt.text.toString().isEmpty()) {
                errorMsg = "活动费用不能为空"
                validateResult = false
                break
            }

            if (mLocationTv.text.toString().isEmpty()) {
                errorMsg = "活动位置不能为空"
                validateResult = false
                break
            }
            if (mLocationEt.text.toString().isEmpty()) {
                errorMsg = "活动地址不能为空"
                validateResult = false
                break
            }

            if (mDescEt.html.isNullOrEmpty()) {
                errorMsg = "活动描述不能为空"
                validateResult = false
                break
            }

            if (mJoinNumberEt.text.toString().isEmpty()) {
                errorMsg = "参与人数不能低于1人"
                validateResult = false
                break
            }

            if (mZbfEt.text.toString().isEmpty()) {
                errorMsg = "活动主办单位不能为空"
                validateResult = false
                break
            }

            if (mPhoneEt.text.toString().isEmpty()) {
                errorMsg = "活动电话不能为空"
                validateResult = false
                break
            }

            // The format check runs only after the empty check passed, so an empty phone gets the
            // "cannot be empty" message rather than the format message.
            if (!isValidPhoneNumber(mPhoneEt.text.toString())) {
                errorMsg = "手机号码格式错误"
                validateResult = false
                break
            }

            break
        }

        // errorMsg is non-empty exactly when a check failed, so the toast and a false result
        // always come together.
        if (errorMsg.isNotEmpty()) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        }

        return validateResult
    }


    /**
     * Called by the presenter after createActivity or updateActivity completes; the toast wording
     * follows isEdit, and the screen closes.
     */
    override fun showActivityInfo(result: ActivityInfoResp) {
        Toast.makeText(this, if (isEdit) "修改成功" else "发布成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun showEmpty() {
        isDirty = true

    }

    /**
     * An empty list resets the picture to the default image and leaves imageUrl empty (takeSuccess
     * cleared it), so validation keeps failing until a later upload succeeds.
     */
    override fun showImages(result: List<String>) {

        if (result.isEmpty())
            mPublicityPicIv.setImageResource(R.mipmap.bg_create_activity_default)
        else
            imageUrl = result[0]
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1001 comes from the mDescFl click and 1002 from the location route; each
        // branch acts only on result code 2001.
        when (requestCode) {
            1001 ->
                when (resultCode) {
                    2001 -> {
                        // getStringExtra returns null when the key is absent; the safe call also
                        // yields null when data is missing, so html may be set to null, which
                        // validateInput then reports as an empty description.
                        mDescEt.html = data?.getStringExtra("content")
                    }
                }
            1002 ->
                when (resultCode) {
                    2001 -> {
                        // Only the place name and coordinates are taken from the PoiInfo;
                        // mLocationEt is left as the user typed it.
                        data?.let { d ->
                            val info = d.getParcelableExtra<PoiInfo>("select_address")

                            address = info.name
                            mLocationTv.text = "已定位"

                            longitude = info.location.longitude
                            latitude = info.location.latitude
                        }
                    }
                }

        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.mStartTimeTv -> {

                // Dates earlier than the current moment are refused with a toast, and the previous
                // startTime and label stay unchanged.
                TimePickerBuilder(this, OnTimeSelectListener {
                    date: Date, _: View ->

                    if (date.before(Date())) {
                        Toast.makeText(this, "开始时间必须在当前时间之后", Toast.LENGTH_SHORT).show()
                    } else {
                        startTime = date.time
                        mStartTimeTv.text = DateUtils.format(date, DateUtils.defaultFormat())
                    }

                })
                    .setTitleText("开始时间")
                    .setTitleColor(Color.BLACK)
                    .setSubmitColor(Color.BLACK)
                    .setDecorView(window.decorView.findViewById(android.R.id.content) as ViewGroup?)
                    .setType(booleanArrayOf(true, true, true, true, true, false))
                    .build().show()

            }
            R.id.mEndTimeTv -> {

                TimePickerBuilder(this, OnTimeSelectListener { date: Date, v: View ->

                    if (date.time < startTime) {
                        Toast.makeText(this, "结束时间必须在开始时间之后", Toast.LENGTH_SHORT).show()
                    } else {
                        endTime = date.time
                        mEndTimeTv.text = DateUtils.format(date, DateUtils.defaultFormat())
                    }

                })
                    .setTitleText("结束时间")
                    .setTitleColor(Color.BLACK)
                    .setSubmitColor(Color.BLACK)
                    .setDecorView(window.decorView.findViewById(android.R.id.content) as ViewGroup?)
                    .setType(booleanArrayOf(true, true, true, true, true, false))
                    .build().show()

            }
            R.id.mLocationTv -> {
                ARouter.getInstance().build("/recommend/changeAddress").navigation(this, 1002)
            }
            R.id.mPublicityPicIv -> {
                // The picked image comes back through takeSuccess.
                showImagePicker(1, 800, 400)
            }
            R.id.mPublicTv -> {

                if (!validateInput())
                    return

                // Times are checked again at publish because a time valid when picked can have
                // passed since, and edited activities load times that were never checked. For
                // example, a 10:00 start picked at 9:50 is rejected at 10:05.
                if (startTime < Date().time) {
                    Toast.makeText(this, "开始时间需在当前时间之后，请修改", Toast.LENGTH_SHORT).show()
                } else if (endTime < Date().time) {
                    Toast.makeText(this, "结束时间需在当前时间之后，请修改", Toast.LENGTH_SHORT).show()
                } else if (endTime < startTime) {
                    Toast.makeText(this, "结束时间必须在开始时间之后", Toast.LENGTH_SHORT).show()
                } else {
                    createRequest.urlPath = imageUrl
                    createRequest.title = mThemeEt.text.toString()
                    createRequest.startTime = startTime
                    createRequest.endTime = endTime
                    createRequest.cost = mCostEt.text.toString()
                    createRequest.address = address
                    createRequest.detailAddress = mLocationEt.text.toString()
                    createRequest.desc = mDescEt.html
                    createRequest.joinNumber = mJoinNumberEt.text.toString().toInt()
                    createRequest.hostUnit = mZbfEt.text.toString()
                    createRequest.coOrganizer = mXbfEt.text.toString()
                    createRequest.phone = mPhoneEt.text.toString()
                    createRequest.lng = longitude
                    createRequest.lat = latitude

                    // isEdit picks update or create on the presenter; either path ends in
                    // showActivityInfo on success.
                    if (isEdit)
                        mPresenter.updateActivity(createRequest)
                    else
                        mPresenter.createActivity(createRequest)
                }
            }
            R.id.mPreviewTv -> {
                // Preview runs validateInput but skips the time checks done on publish, so a
                // preview can show times that publishing would refuse.
                if (!validateInput())
                    return

                createRequest.urlPath = imageUrl
                createRequest.title = mThemeEt.text.toString()
                createRequest.startTime = startTime
                createRequest.endTime = endTime
                createRequest.cost = mCostEt.text.toString()
                createRequest.address = address
                createRequest.detailAddress = mLocationEt.text.toString()
                createRequest.desc = mDescEt.html
                createRequest.joinNumber = mJoinNumberEt.text.toString().toInt()
                createRequest.hostUnit = mZbfEt.text.toString()
                createRequest.coOrganizer = mXbfEt.text.toString()
                createRequest.phone = mPhoneEt.text.toString()
                createRequest.lat = latitude
                createRequest.lng = longitude
                // The filled createRequest is passed to the detail screen, with "type" set to
                // "create".
                startActivity<HuoDongDetailActivity>(
                    "type" to "create",
                    "huodong_detail_preview" to createRequest
                )

            }
            R.id.mDescFl -> {
                // Passes the current HTML so the rich-text screen opens with the existing text;
                // its result returns with request code 1001.
                startActivityForResult<RichTextActivity>(1001, "content" to mDescEt.html)
            }
        }
    }

    override fun takeSuccess(result: TResult?) {
        result?.run {
            // imageUrl is cleared here so validateInput's image check fails while the upload is
            // pending; showImages later sets it to the first returned URL.
            imageUrl = ""
            // Shows the local compressed file right away, before the upload has returned a URL.
            Glide.with(this@CreateHuodongActivity).load(image.compressPath).into(mPublicityPicIv)

            val files = mutableListOf<File>()
            files.add(File(image.compressPath as String))
            // The upload result is delivered to showImages, which stores the first URL in
            // imageUrl.
            mPresenter.uploadFiles(files, "activity_info")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
