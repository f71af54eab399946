/*
 * Serves as the base activity for screens that capture or pick images, and builds the same
 * activity component as the MVP base. Each showImagePicker overload stores the pick type and crop
 * settings, makes a timestamped JPEG path under external storage, and shows an action sheet with
 * camera at position 0 and album at position 1. Album choices go straight to mTakePhoto, while
 * camera choices go through takePhotoWithPermission. handleCaptureResult reads the stored fields
 * later to choose crop options. onActivityResult sends request 123, the return from app settings,
 * to a camera permission recheck, and sends every other request to mTakePhoto.
 */
package com.welrevan.ktl.baselibrary.ui.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.welrevan.ktl.baselibrary.R
import com.welrevan.ktl.baselibrary.common.BaseApplication
import com.welrevan.ktl.baselibrary.component.ActivityComponent
import com.welrevan.ktl.baselibrary.component.ActivityComponentFactory
import com.welrevan.ktl.baselibrary.holder.ActivityHolder
import com.welrevan.ktl.baselibrary.holder.LifecycleProviderHolder
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import com.welrevan.ktl.baselibrary.mvp.view.BaseView
import com.welrevan.ktl.baselibrary.widgets.LoadingDialog
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.TResult
import permissions.dispatcher.PermissionRequest
import java.io.File

abstract class BaseTakePhotoActivity<T : BasePresenter<*>> : BaseActivity(), BaseView, TakePhoto.TakeResultListener {
    /**
     * initActivityComponent runs before initView, so a subclass can assign this there; reading
     * presenter before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: T
    var presenter: T get() = mPresenter; set(value) { mPresenter = value }
    lateinit var mActivityComponent: ActivityComponent
    val activityComponent get() = mActivityComponent
    /**
     * Created in onCreate only after initView, so the picker click handlers, onActivityResult and
     * handleCaptureResult must not run before onCreate has finished.
     */
    private lateinit var mTakePhoto: TakePhoto
    private lateinit var mLoadingDialog: LoadingDialog
    /**
     * Holds the dialog from the most recent buildSettingsDialog call, so the settings-return path
     * and dismissSettingsDialog can close it; it stays null until the first build.
     */
    private var settingsDialog: AlertDialog? = null


    /**
     * Every showImagePicker overload replaces this before showing the sheet, and
     * handleCaptureResult reuses it after a trip through the camera permission flow.
     */
    private var imageUri: Uri? = null
    /**
     * Zero means no explicit crop size; only the three-argument overload writes these two fields,
     * so values from an earlier call stay in place when another overload is used.
     */
    private var cropWidth = 0
    private var cropHeight = 0
    /**
     * With 1, the code takes the single-image crop path; with any other value, it passes the value
     * to onPickMultiple.
     */
    private var pickType: Int = 1
    private var useDefaultCrop: Boolean = true


    /**
     * Sets the explicit crop size used both here and by handleCaptureResult; useDefaultCrop is
     * left unchanged.
     */
    protected fun showImagePicker(pickType: Int, cropWidth: Int, cropHeight: Int) {
        this.pickType = pickType
        this.cropWidth = cropWidth
        this.cropHeight = cropHeight
        // Path is <external storage>/temp/<current millis>.jpg, so each call gets a fresh name;
        // the parent folder is created only when it is missing.
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        imageUri = Uri.fromFile(file)
        // The option array order fixes position 0 as taking a picture and position 1 as the album;
        // the cancel title needs no handler in the listener.
        AlertView(resources.getString(R.string.select_image), "", resources.getString(R.string.cancel), null, arrayOf(resources.getString(R.string.taking_pictures), resources.getString(R.string.photo_album)),
                this, AlertView.Style.ActionSheet, OnItemClickListener { _, position ->
            val config = CompressConfig.Builder()
                    .a(100 * 1024)
                    .b(800)
                    .create()
            // Compression is enabled before the branch, so both the camera and the album choice
            // get the config built just above.
            mTakePhoto.onEnableCompress(config, true)
            when (position) {
                0 -> takePhotoWithPermission()

                // Only pickType 1 uses the stored crop size; for example, a pickType of 3 ignores
                // cropWidth and cropHeight and goes to onPickMultiple(3).
                1 -> if (pickType == 1) {
                    mTakePhoto.a(imageUri, createCropOptions(cropWidth, cropHeight))
                } else {
                    mTakePhoto.onPickMultiple(pickType)
                }
            }
        })
                .show()
    }


    // Crop options for the given width and height
    private fun createCropOptions(cropWidth: Int, cropHeight: Int): CropOptions {
        // Feeds cropWidth then cropHeight into the builder's a and b and turns on setWithOwnCrop;
        // createCropOptions(400, 300) passes 400 and 300.
        return CropOptions.Builder().apply {
            a(cropWidth).b(cropHeight)
            setWithOwnCrop(true)
        }.create()
    }

    /**
     * Uses 800 for each of c, d, a and b, so the result never depends on the stored crop fields.
     */
    private fun createDefaultCropOptions(): CropOptions {
        return CropOptions.Builder().apply {
            c(800).d(800)
            a(800).b(800)
            setWithOwnCrop(true)
        }.create()
    }


    /**
     * Stores useDefaultCrop but leaves cropWidth and cropHeight as they are, so a non-zero size
     * from an earlier three-argument call still wins in handleCaptureResult.
     */
    protected fun showImagePicker(pickType: Int, useDefaultCrop: Boolean) {
        this.pickType = pickType
        this.useDefaultCrop = useDefaultCrop
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        imageUri = Uri.fromFile(file)
        AlertView(resources.getString(R.string.select_image), "", resources.getString(R.string.cancel), null, arrayOf(resources.getString(R.string.taking_pictures), resources.getString(R.string.photo_album)),
                this, AlertView.Style.ActionSheet, OnItemClickListener { _, position ->
            val config = CompressConfig.Builder()
                    .a(100 * 1024 * 1024)
                    .b(800)
                    .a(false)
                    .create()
            mTakePhoto.onEnableCompress(config, true)
            when (position) {
                0 -> takePhotoWithPermission()

                // With useDefaultCrop false, even pickType 1 skips cropping and goes to
                // onPickMultiple(1).
                1 -> if (pickType == 1 && useDefaultCrop) {
                    mTakePhoto.a(imageUri, createDefaultCropOptions())
                } else {
                    mTakePhoto.onPickMultiple(pickType)
                }
            }
        })
                .show()
    }


    /**
     * Album pick with pickType 1 always uses the default crop here, but useDefaultCrop is not
     * written, so the camera path follows whatever value is already stored.
     */
    protected fun showImagePicker(pickType: Int) {
        this.pickType = pickType
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        imageUri = Uri.fromFile(file)
        AlertView(resources.getString(R.string.select_image), "", resources.getString(R.string.cancel), null, arrayOf(resources.getString(R.string.taking_pictures), resources.getString(R.string.photo_album)),
                this, AlertView.Style.ActionSheet, object : OnItemClickListener {
            override fun onItemClick(o1: Any?, index: Int) {
                val config = CompressConfig.Builder()
                        .a(100 * 1024 * 1024)
                        .b(800)
                        .a(false)
                        .create()
                mTakePhoto.onEnableCompress(config, true)
                when (index) {
                    0 -> takePhotoWithPermission()

                    1 -> if (pickType == 1) {
                        mTakePhoto.a(imageUri, createDefaultCropOptions())
                    } else {
                        mTakePhoto.onPickMultiple(pickType)
                    }
                }
            }
        }).show()
    }

    protected abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: the component exists before initView, while mTakePhoto and the
        // loading dialog are created only after it, so initView must not use them.
        initActivityComponent()
        initView()
        mTakePhoto = TakePhotoImpl(this, this)
        // Receives savedInstanceState so the TakePhoto instance is set up with the activity's
        // restored state.
        mTakePhoto.onCreate(savedInstanceState)
        mLoadingDialog = LoadingDialog.create(this)
        // ARouter injection comes last, so @Autowired fields are not yet filled while initView
        // runs.
        ARouter.getInstance().inject(this)
    }


    private fun initActivityComponent() {
        mActivityComponent = ActivityComponentFactory
                .builder()
                .setContextComponent((application as BaseApplication).appComponent)
                .setActivityModule(ActivityHolder(this))
                .setLifecycleModule(LifecycleProviderHolder(this))
                .build()
    }

    /**
     * Subclasses override onTakeSuccess rather than the listener method; the default only logs the
     * original and compressed paths.
     */
    override fun takeSuccess(result: TResult?) = onTakeSuccess(result)

    open fun onTakeSuccess(result: TResult?) {
        val path = result?.image?.originalPath
        Log.d("TakePhoto", path)
        val compressPath = result?.image?.compressPath
        Log.d("TakePhoto", compressPath)
    }

    override fun takeFail(result: TResult?, s: String?) {
        Log.e("takePhoto", s)
    }

    override fun showToast(text: String) {
        Toast.makeText(this@BaseTakePhotoActivity, text, Toast.LENGTH_SHORT).show()
    }

    override fun showLoading() {
        mLoadingDialog.showLoading()
    }

    override fun hideLoading() {
        mLoadingDialog.hideLoading()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After the framework handling, the request code and grant results go to
        // handlePermissionResult.
        handlePermissionResult(requestCode, grantResults)
    }

    /**
     * A cancelled pick leaves every stored field and imageUri as they were.
     */
    override fun takeCancel() {

    }


    /**
     * Does nothing if no settings dialog has been built yet.
     */
    fun dismissSettingsDialog() {
        if (settingsDialog != null) {
            settingsDialog!!.dismiss()
        }
    }

    /**
     * Builds and shows a new dialog on every call, replacing the stored reference.
     */
    fun showSettingsDialog() {
        buildSettingsDialog()
    }

    fun onPermissionRationale(request: PermissionRequest) {
        showRationaleDialog(request)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 123: returning from the app settings screen
        if (requestCode == 123) {
            // Below API 23 a return with code 123 does nothing, and it is not passed to mTakePhoto
            // either.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If the camera is still denied, the settings prompt is shown again; if it is
                // granted, the prompt is closed and the capture continues with the stored fields.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    buildSettingsDialog()
                } else {

                    val settingsDialog: AlertDialog? = this.settingsDialog
                    if (settingsDialog != null && settingsDialog.isShowing()) {
                        settingsDialog.dismiss()
                    }
                    handleCaptureResult()
                }

            }
        } else
            mTakePhoto.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * proceed continues the pending permission request and cancel aborts it; the dialog is not
     * cancelable, so the user has to choose one of the two buttons.
     */
    private fun showRationaleDialog(request: PermissionRequest) {
        val alertDialog = AlertDialog.Builder(this)
                .setTitle("存储/拍照权限不可用")
                .setMessage("由于示例应用需要获取存储空间，为你存储认证信息；\n否则，您将无法正常使用示例应用")
                .setPositiveButton("立即开启") { _, _ -> request.proceed() }
                .setNegativeButton("取消") { dialog, _ ->
                    request.cancel()
                    dialog.dismiss()
                }
                .setCancelable(false)
                .show()
        // getButton is called only after show(), because before that the buttons do not exist yet.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE)
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
    }


    private fun buildSettingsDialog() {
        settingsDialog = AlertDialog.Builder(this)
                .setTitle("存储/拍照权限不可用")
                .setMessage("请在-应用设置-权限-中，允许示例商城使用存储/拍照权限来保存用户数据")
                .setPositiveButton("立即开启") { _, _ -> openAppSettings() }
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .setCancelable(false)
                .show()
        settingsDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(Color.BLUE)
        settingsDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.BLACK)
    }


    /**
     * Opens this package's app details page; request code 123 matches the check in
     * onActivityResult.
     */
    private fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", this.packageName, null)
        intent.data = uri
        startActivityForResult(intent, 123)

    }

    /**
     * 发起照相的请求
     */

    fun handleCaptureResult() {
        //当有裁剪参数时，需要裁剪
        if (cropHeight != 0 && cropWidth != 0) {
            // A custom crop happens only when both sizes are non-zero and pickType is 1; for
            // example, 400×300 with pickType 3 falls through to a plain capture.
            if (pickType == 1) {
                mTakePhoto.b(imageUri, createCropOptions(cropWidth, cropHeight))
            } else {
                mTakePhoto.onPickFromCapture(imageUri)
            }
        } else if (pickType == 1 && useDefaultCrop) {
            // This is reached only when either crop size is 0, so pickType 1 with useDefaultCrop
            // applies the 800 default options.
            mTakePhoto.b(imageUri, createDefaultCropOptions())
        } else {
            mTakePhoto.onPickFromCapture(imageUri)
        }
    }

}
