/*
 * Shows one activity's detail screen in one of two modes. In the first, a published activity
 * passed in the intent is loaded by id through the presenter. In the second, an unsaved create or
 * edit request is previewed locally and can then be submitted. The presenter reports back through
 * showDetail, showActivityInfo, showDetailError and showEmpty. Each of these moves the
 * MultiStateView out of its loading state and may replace the shared activityInfo, which calling,
 * joining, sharing, the map and bus-driven reloads all read. Sharing sends either a web link or a
 * saved QR image, and the QR path is guarded by a storage-permission flow with a fallback through
 * the system settings screen.
 */
package com.renvotix.activitycenter.ui.activity

import android.Manifest.permission
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sharesdk.onekeyshare.OnekeyShare
import com.alibaba.android.arouter.launcher.ARouter
import com.base.util.date.DateUtils
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welrevan.ktl.activitycenter.di.ActivityCenterComponent
import com.welrevan.ktl.service.cast.AppModule
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ext.showLoading
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.welrevan.ktl.baselibrary.utils.BitmapUtils
import com.welrevan.ktl.baselibrary.utils.DensityUtils
import com.welrevan.ktl.baselibrary.utils.FileUtils
import com.welrevan.ktl.baselibrary.utils.QrCodeUtils
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.utils.SpannableStringUtils
import com.welrevan.ktl.provider.data.ActivityInfoResp
import com.welrevan.ktl.provider.model.MutedFlag
import com.welrevan.ktl.provider.util.dialPhone
import com.welrevan.ktl.provider.util.requireProfileComplete
import com.eightbitlab.rxbus.Bus
import com.kennyc.view.MultiStateView
import com.renvotix.activitycenter.R
import com.renvotix.activitycenter.data.protocol.CreateActivityReq
import com.renvotix.activitycenter.data.protocol.HuodongDetailResp
import com.renvotix.activitycenter.data.protocol.SignUserResp
import com.renvotix.activitycenter.inject.CreateActivityPresenter
import com.renvotix.activitycenter.mvp.contract.HuodongDetailView
import com.renvotix.activitycenter.ui.adapter.SignUserAdapter
import jp.wasabeef.richeditor.RichEditor
import kotlinx.android.synthetic.main.activity_huo_dong_detail.*
import org.jetbrains.anko.startActivity
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import rx.Subscription
import rx.functions.Action1

/**
 * PermissionsDispatcher processes this annotation and generates
 * saveAndShareQrCodeWithPermissionCheck and the two-argument onRequestPermissionsResult extension
 * used below. The annotated permission methods therefore must not be private, so that the
 * generated code can call them.
 */
@RuntimePermissions
class HuoDongDetailActivity : BaseMvpActivity<CreateActivityPresenter>(), View.OnClickListener, HuodongDetailView {

    /**
     * Holds the published activity currently on screen. It starts from the intent extra and is
     * replaced by the activity that showDetail and showActivityInfo receive. Calling, joining, the
     * map, both share paths and bus reloads all read it.
     */
    private var activityInfo: ActivityInfoResp? = null
    /**
     * Holds the unsaved request from the create/edit screen. When it is present, the screen
     * renders it without a network load, and the publish button submits it.
     */
    private var previewRequest: CreateActivityReq? = null
    /**
     * Becomes true only when the preview request carries a non-empty id. It picks update over
     * create in onClick and picks the success toast text in showActivityInfo.
     */
    private var isEdit: Boolean = false
    /**
     * Initialised only by initRecyclerView, which runs only when an activityInfo extra was passed.
     * showDetail relies on it being set.
     */
    private lateinit var mAdapter: SignUserAdapter
    /**
     * The "type" extra. The value "create" forces createActivity even when the request already has
     * an id.
     */
    private var pageType: String? = ""
    /**
     * Stores only the settings-redirect dialog, so that onActivityResult and the denied callback
     * can dismiss it. showRationale keeps its dialog in a local of the same name instead.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Kept so that onDestroy can stop bus delivery.
     */
    private var refreshSubscription: Subscription? = null

    override fun getLayoutId(): Int = R.layout.activity_huo_dong_detail

    override fun initView() {
        // mPresenter is injected here, and setView links it back to this screen. Both must happen
        // before anything calls the presenter.
        ActivityCenterComponent.builder()
            .setComponent(mActivityComponent)
            .setModule(AppModule())
            .build()
            .inject(this)
        mPresenter.setView(this)
    }

    /**
     * Switches the screen to published mode: the publish button is hidden, the call/sign bar is
     * shown, and a share icon is placed to the right of the header's right view. Each info row
     * pairs a label span in the dark colour with a value span in the normal text colour. Dates use
     * DateUtils' default pattern.
     */
    private fun showActivityInfo2(resp: ActivityInfoResp) {
        mPublicBtn.setVisible(false)
        mCallSignLl.setVisible(true)
        mHeaderBar.rightView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            BaseApplication.instance?.let { ContextCompat.getDrawable(it, R.mipmap.ic_huodong_dark_share) },
            null
        )
        mActivityTitleTv.text = resp.activityTitle
        mTimeTv.text = SpannableStringUtils()
            .append("开始时间：").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.dark_11304c))
            .append(DateUtils.format(resp.startTime, DateUtils.defaultPattern()).toString()).foregroundColor(
            ContextCompat.getColor(
                BaseApplication.instance,
                R.color.text_normal
            )
        ).build()
        mEndTimeTv.text = SpannableStringUtils()
            .append("结束时间：").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.dark_11304c))
            .append(DateUtils.format(resp.endTime, DateUtils.defaultPattern()).toString()).foregroundColor(
            ContextCompat.getColor(
                BaseApplication.instance,
                R.color.text_normal
            )
        ).build()
        mCostTv.text = SpannableStringUtils()
            .append("费用：").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.dark_11304c))
            .append("${resp.cost}元/人").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.text_normal))
            .build()
        mAddressTv.text = SpannableStringUtils()
            .append("地点：").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.dark_11304c))
            .append(resp.detailAddress.toString()).foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.text_normal))
            .build()
        mNumberTv.text = SpannableStringUtils()
            .append("规模：").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.dark_11304c))
            .append(resp.joinNumber.toString()).foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.text_normal))
            .build()
        mZbfTv.text = SpannableStringUtils()
            .append("主办方：").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.dark_11304c))
            .append(resp.hostUnit.toString()).foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.text_normal))
            .build()
        mXbfTv.text = SpannableStringUtils()
            .append("协办单位：").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.dark_11304c))
            .append(resp.coOrganizer.toString()).foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.text_normal))
            .build()
        // The description is HTML shown in the RichEditor, which initData makes non-editable.
        mDetailContextTv.html = resp.description

        // Glide loads through the application instance and shows the default cover while the image
        // loads.
        Glide.with(BaseApplication.instance)
            .load(resp.urlPath)
            .apply(RequestOptions().placeholder(R.mipmap.bg_create_activity_default))
            .into(mCoverIv)
    }

    /**
     * Wires the click handlers, sizes the cover and shows the loading state, then reads the
     * extras. If activityInfo is present it starts the server load. If a preview request is
     * present it fills the views directly. Both branches run when both extras are present.
     */
    override fun initData(savedInstanceState: Bundle?) {

        mCallLl.onClick(this@HuoDongDetailActivity)
        mJoinTv.onClick(this@HuoDongDetailActivity)
        mPublicBtn.onClick(this@HuoDongDetailActivity)
        mAllSignTv.onClick(this@HuoDongDetailActivity)
        mAddressTv.onClick(this@HuoDongDetailActivity)
        // The share sheet offers two choices. Position 0 shares the web link. Position 1 goes
        // through the generated permission check, which either calls saveAndShareQrCode directly
        // or requests storage access first.
        mHeaderBar.rightView.onClick {
            AlertView(
                "分享方式",
                "",
                "取消",
                null,
                arrayOf("图文链接", "二维码"),
                this,
                AlertView.Style.ActionSheet,
                OnItemClickListener { _, position ->
                    when (position) {
                        0 -> shareWebLink()
                        1 -> {
                            saveAndShareQrCodeWithPermissionCheck()
                        }
                    }
                }
            ).show()
        }

        // The cover height is half the screen width. For example, a 1080 px screen gives 540.0,
        // which becomes 540 px. The params are assigned back so the new height takes effect.
        val width = DensityUtils.getScreenWidth(this) / 2.0
        val params = mCoverIv.layoutParams
        params.height = width.toInt()
        mCoverIv.layoutParams = params

        // Loading stays visible until showDetail, showDetailError, showEmpty or the preview branch
        // sets another state.
        mMultiStateView.showLoading()

        // These keys must match the sender's extras. The nullable casts give null when an extra is
        // absent.
        activityInfo = intent.getSerializableExtra("huodong_detail") as ActivityInfoResp?
        previewRequest = intent.getSerializableExtra("huodong_detail_preview") as CreateActivityReq?
        pageType = intent.getStringExtra("type")
        mDetailContextTv.setPadding(10, 10, 10, 10)
        mDetailContextTv.setInputEnabled(false)

        // Published path: load the detail, then call loadRecommendations with the same id and 2.
        // The list is set up here so that mAdapter exists before showDetail fills it.
        activityInfo?.let {
            mPresenter.loadActivityDetail(it.id)
            mPresenter.loadRecommendations(it.id, 2)
            initRecyclerView()
        }

        previewRequest?.let {
            // A request with an id edits an existing activity. The sign-up section is hidden, the
            // count is fixed at zero, the button is relabelled, and isEdit is set.
            if (!it.id.isNullOrEmpty()) {
                mSignLabelRl.setVisible(false)
                mRecyclerView.setVisible(false)
                mSignTotalTv.text = "已报名(0)"
                mPublicBtn.text = "确认修改"
                isEdit = true
            }

            // These rows mirror showActivityInfo2, but they read the request's title and desc
            // fields. The content state is set at once because nothing is loaded.
            mPublicBtn.setVisible(true)
            mCallSignLl.setVisible(false)
            mActivityTitleTv.text = it.title
            mTimeTv.text = SpannableStringUtils()
                .append("开始时间：").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.dark_11304c))
                .append(DateUtils.format(it.startTime, DateUtils.defaultPattern()).toString()).foregroundColor(
                ContextCompat.getColor(
                    BaseApplication.instance,
                    R.color.text_normal
                )
            ).build()
            mEndTimeTv.text = SpannableStringUtils()
                .append("结束时间：").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.dark_11304c))
                .append(DateUtils.format(it.endTime, DateUtils.defaultPattern()).toString()).foregroundColor(
                ContextCompat.getColor(
                    BaseApplication.instance,
                    R.color.text_normal
                )
            ).build()
            mCostTv.text = SpannableStringUtils()
                .append("费用：").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.dark_11304c))
                .append("${it.cost}元/人").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.text_normal))
                .build()
            mAddressTv.text = SpannableStringUtils()
                .append("地点：").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.dark_11304c))
                .append(it.detailAddress.toString()).foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.text_normal))
                .build()
            mNumberTv.text = SpannableStringUtils()
                .append("规模：").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.dark_11304c))
                .append(it.joinNumber.toString()).foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.text_normal))
                .build()
            mZbfTv.text = SpannableStringUtils()
                .append("主办方：").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.dark_11304c))
                .append(it.hostUnit.toString()).foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.text_normal))
                .build()
            mXbfTv.text = SpannableStringUtils()
                .append("协办单位：").foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.dark_11304c))
                .append(it.coOrganizer.toString()).foregroundColor(ContextCompat.getColor(BaseApplication.instance, R.color.text_normal))
                .build()
            mDetailContextTv.html = it.desc
            Glide.with(BaseApplication.instance)
                .load(it.urlPath)
                .apply(RequestOptions().placeholder(R.mipmap.bg_create_activity_default))
                .into(mCoverIv)
            mMultiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
        }

        // Subscribes only after the views and activityInfo are in place.
        observeRefreshEvent()
    }

    /**
     * Both storage permissions must be granted before the generated check lets this run.
     * onActivityResult bypasses it and calls shareQrCode directly once WRITE access is confirmed.
     */
    @NeedsPermission(
        permission.WRITE_EXTERNAL_STORAGE,
        permission.READ_EXTERNAL_STORAGE
    )
    internal fun saveAndShareQrCode() {
        shareQrCode()
    }

    private fun shareQrCode() {
        // The share link carries the activity id and the user id stored under sp_user_id.
        val url =
            "http://www.activity-portal.example/app/pages/activity_detail.html?" + "id=" + activityInfo?.id + "&" + "sid=" + SharedPrefsHelper.getInt(
                "sp_user_id"
            )
        // The link is encoded into a 100 by 100 QR bitmap. It is then merged with a capture of
        // mMainLl, so the shared image shows the detail screen plus the code.
        val bitmapCode = QrCodeUtils.createQrCode(url, 100, 100)
        val viewBitmap = BitmapUtils.captureView(mMainLl)
        val resultBitmap = BitmapUtils.merge(viewBitmap, bitmapCode)
        // The file is named qr_ plus the activity id, inside FileUtils' folder. For example, id 42
        // gives qr_42.jpg.
        val isSave: Boolean =
            FileUtils.saveBitmap(resultBitmap, FileUtils.getFolderName(), "qr_${activityInfo?.id}.jpg")
        // If saving fails, the user sees a toast and nothing is shared.
        if (!isSave) {
            Toast.makeText(this, "二维码生成错误，请稍后重试", Toast.LENGTH_SHORT).show()
            return
        }

        //分享
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()

        // Title, title URL, text and URL are all nulled so the share carries only the saved image.
        oks.setTitle(null)
        oks.setTitleUrl(null)
        oks.setText(null)
        // The path is rebuilt from the same folder and file name used by saveBitmap. The two must
        // stay identical or the share points at a missing file.
        val filePath: String = FileUtils.buildFilePath(FileUtils.getFolderName(), "qr_${activityInfo?.id}.jpg")
        oks.setImagePath(filePath)
        oks.setUrl(null)
        oks.setComment("")
        // 启动分享GUI
        oks.show(this)

    }

    /**
     * Dispatches the clicks registered in initData. Each branch that needs the published activity
     * quietly does nothing when activityInfo is null.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Dials only when the activity has a phone number.
            R.id.mCallLl -> activityInfo?.let { it.phone?.let { phone -> dialPhone(this, phone) } }
            R.id.mJoinTv -> {
                // Join handling runs inside the block passed to requireProfileComplete.
                requireProfileComplete(this) {
                    // The button text picks the action. The republish label, set by showDetail
                    // when status is not 0, opens the create screen prefilled with this activity.
                    // Otherwise the creator, matched by stored user id, gets a toast and the
                    // lambda returns. Anyone else opens the sign-up screen.
                    if (mJoinTv.text.toString() == "再次发布") {
                        startActivity<CreateHuodongActivity>("activity_data" to activityInfo)
                    } else {
                        activityInfo?.let {
                            if (it.userId == SharedPrefsHelper.getInt("sp_user_id")) {
                                Toast.makeText(this@HuoDongDetailActivity, "活动发起者无需报名", Toast.LENGTH_SHORT).show()
                                return@requireProfileComplete
                            }
                        }
                        startActivity<SignUpDetailActivity>("huodong_detail" to activityInfo)
                    }
                }
            }
            R.id.mPublicBtn -> {
                previewRequest?.let {
                    // Update happens only when editing and not opened as "create". For example, id
                    // "15" with type "create" still calls createActivity.
                    if (isEdit && pageType != "create") {
                        mPresenter.updateActivity(it)
                    } else {
                        mPresenter.createActivity(it)
                    }
                }
            }
            R.id.mAllSignTv -> {
                startActivity<SignListActivity>("activity_id" to activityInfo?.id)
            }
            R.id.mAddressTv -> {
                activityInfo?.let {
                    val address = it.address
                    val detailAddress = it.detailAddress
                    // The map receives "(address)detailAddress". For example, address "A" with
                    // detail "B" gives "(A)B", along with the coordinates.
                    startActivity<FullMapActivity>(
                        "address" to "($address)$detailAddress",
                        "lng" to it.lng,
                        "lat" to it.lat
                    )
                }
            }
        }
    }

    /**
     * Called by the presenter when the detail load fails.
     */
    override fun showDetailError() {
        mMultiStateView.viewState = MultiStateView.VIEW_STATE_ERROR
    }

    /**
     * Called by the presenter when the detail load returns nothing to show.
     */
    override fun showEmpty() {
        mMultiStateView.viewState = MultiStateView.VIEW_STATE_EMPTY
    }

    fun onLoadFinished() {}

    override fun showImages(result: MutableList<String>) {
        TODO("not implemented")
    }

    /**
     * Renders a server detail and replaces activityInfo so later clicks and reloads use it.
     */
    override fun showDetail(result: HuodongDetailResp) {
        mMultiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
        activityInfo = result.activityInfo
        showActivityInfo2(result.activityInfo)
        mSignTotalTv.text = "已报名(${result.signTotal})"
        // Status 0 means sign-up is open: the button is enabled only when hasSign is 0. For any
        // other status, isEnabled is left as it was, so the republish action stays tappable.
        if (result.activityInfo.status == 0) {
            mJoinTv.isEnabled = result.hasSign == 0
        }

        // Example: status 0 with hasSign 1 gives the signed label. Status 0 with hasSign 0 gives
        // the sign-up label. Any other status gives the republish label.
        mJoinTv.text =
            if (result.activityInfo.status == 0) {
                if (result.hasSign == 1) "已报名" else "立即报名"
            } else {
                "再次发布"
            }

        // The disabled colour is used when the user has signed or the status is not 0. Only open,
        // unsigned activities get the blue background.
        mJoinTv.setBackgroundColor(
            ContextCompat.getColor(
                this,
                if (result.hasSign == 1 || result.activityInfo.status != 0) R.color.common_disable else R.color.common_blue
            )
        )

        // A positive total shows the first signers and the "all" link. Zero or less shows the
        // empty view instead.
        if (result.signTotal > 0) {
            mAdapter.setNewData(result.signList)
            mRecyclerView.setVisible(true)
            mSignEmptyView.setVisible(false)
            mAllSignTv.setVisible(true)
        } else {
            mRecyclerView.setVisible(false)
            mSignEmptyView.setVisible(true)
            mAllSignTv.setVisible(false)
        }
    }

    /**
     * Called after a create or update succeeds. It switches the preview into published mode using
     * the activity the server returned, so sharing and calling work from then on.
     */
    override fun showActivityInfo(result: ActivityInfoResp) {
        val msg: String = if (isEdit) "修改成功" else "发布成功"
        Toast.makeText(this@HuoDongDetailActivity, msg, Toast.LENGTH_SHORT).show()
        activityInfo = result
        showActivityInfo2(result)
    }

    /**
     * Opens this app's system settings page. Request code 123 links it to the matching branch in
     * onActivityResult.
     */
    private fun openAppSettings() {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        val myAppSettings = Uri.fromParts("package", packageName, null)
        intent.data = myAppSettings
        startActivityForResult(intent, 123)
    }

    /**
     * Shown after never-ask-again, or when access is still missing after returning from settings.
     * It is non-cancelable, so the user must pick a button.
     */
    private fun showStoragePermissionDialog() {
        alertDialog = AlertDialog.Builder(this)
            .setTitle("存储/读取权限不可用")
            .setMessage("请在-应用设置-权限-中，允许【本应用】使用存储/读取权限来保存更新文件")
            .setPositiveButton("立即开启") { _, _ -> openAppSettings() }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()

        // The button colours are set after show() because AlertDialog only creates its buttons
        // once shown.
        alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.BLUE)
        alertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.BLACK)
    }

    @OnShowRationale(
        permission.READ_EXTERNAL_STORAGE,
        permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Called by the generated code before it re-asks. proceed() repeats the system request, and
     * cancel() leads to the denied callback.
     */
    fun showRationale(request: PermissionRequest) {
        val alertDialog = AlertDialog.Builder(this)
            .setTitle("权限申请")
            .setMessage("二维码分享功能需要存储/读取文件权限")
            .setPositiveButton("允许") { dialog, _ ->
                request.proceed()
                dialog.dismiss()
            }
            .setNegativeButton("拒绝") { dialog, _ ->
                request.cancel()
                dialog.dismiss()
            }
            .show()

        alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.BLUE)
        alertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(Color.BLACK)
    }

    @OnPermissionDenied(
        permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Dismisses the stored settings dialog if one is showing.
     */
    fun onStoragePermissionDenied() {
        alertDialog?.dismiss()
    }

    @OnNeverAskAgain(
        permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE
    )
    /**
     * The system will no longer prompt, so the user is pointed to the settings screen instead.
     */
    fun onStorageNeverAskAgain() {
        showStoragePermissionDialog()
    }

    /**
     * Handles the return from the settings screen. On API 23 and later only WRITE access is
     * rechecked. If granted, any settings dialog is closed and the QR share runs. Otherwise the
     * dialog is shown again. Below API 23 nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            123 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val permissionStatus = ContextCompat.checkSelfPermission(
                    this@HuoDongDetailActivity,
                    permission.WRITE_EXTERNAL_STORAGE
                )
                if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                    if (alertDialog != null) {
                        if (alertDialog!!.isShowing) {
                            alertDialog!!.dismiss()
                        }
                    }
                    shareQrCode()
                } else {
                    showStoragePermissionDialog()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The generated extension below must receive the results for the pending permission
        // request to resolve.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to generated function
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * This empty companion is required for the generated permission extension functions, such as
     * saveAndShareQrCodeWithPermissionCheck, to resolve.
     */
    companion object

    /**
     * Shares the title, the description as text, the cover URL as image, and a link with the
     * activity id and stored user id. Nothing happens while activityInfo is null.
     */
    private fun shareWebLink() {
        activityInfo?.run {
            val oks = OnekeyShare()
            //关闭sso授权
            oks.disableSSOWhenAuthorize()

            oks.setTitle(activityTitle)
            oks.setTitleUrl("https://www.pgyer.com/YOUR_APP_SHORT_ID")
            oks.setText(description)
            oks.setImageUrl(urlPath)
            oks.setUrl("http://www.activity-portal.example/app/pages/activity_detail.html?" + "id=" + id + "&" + "sid=" + SharedPrefsHelper.getInt("sp_user_id"));
            oks.setSite(getString(R.string.app_name))
            oks.setSiteUrl("https://www.pgyer.com/YOUR_APP_SHORT_ID")

            // 启动分享GUI
            oks.show(this@HuoDongDetailActivity)
        }
    }

    /**
     * Sets up a vertical list of signed-up users. Nested scrolling is turned off and the list is
     * marked fixed size.
     */
    private fun initRecyclerView() {
        mAdapter = SignUserAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter.bindToRecyclerView(mRecyclerView)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.setHasFixedSize(true)
        // open the tapped user's home page
        mAdapter.setOnItemClickListener { adapter, _, position ->
            ARouter.getInstance().build("/userCenter/homePage").withString("nav_from", "from_other")
                .withInt("user_id", (adapter.data[position] as SignUserResp).userId).navigation()
        }
    }

    // reload the detail when a refresh event is posted on the bus
    private fun observeRefreshEvent() {
        // Only flags with isMuted set trigger a reload. The subscription is released in
        // onDestroy.
        refreshSubscription = Bus.observe<MutedFlag>()
            .subscribe(object : Action1<MutedFlag> {
                // The reload uses whatever activityInfo holds at event time, including one
                // replaced by showDetail or showActivityInfo.
                override fun call(t: MutedFlag) {
                    if (t.isMuted) {
                        activityInfo?.run {
                            mPresenter.loadActivityDetail(id)
                        }
                    }
                }
            })
    }

    /**
     * Unsubscribing before super stops bus events from reaching a screen that is being destroyed.
     */
    override fun onDestroy() {
        refreshSubscription?.unsubscribe()
        refreshSubscription = null
        super.onDestroy()
    }
}
