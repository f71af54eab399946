/*
 * Shows a QR code that encodes a sign-up link carrying the stored user id, and lets the user save
 * or share a snapshot of the QR area. Storage permission gates the code: onCreate calls
 * showQrCodeWithPermissionCheck, and only a grant leads through showQrCode to generateQrCode.
 * Refusal closes the screen. "Never ask again" opens a dialog that leads to app settings, and
 * onActivityResult checks the permission again on return. Saving and sharing both write the same
 * file, bg_qr_<id>.jpg, so each overwrites the other's output.
 */
package com.renvotix.usercenter.ui.activity

import android.Manifest
import android.content.DialogInterface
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
import cn.sharesdk.onekeyshare.OnekeyShare
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.welrevan.ktl.baselibrary.utils.FileUtils
import com.welrevan.ktl.baselibrary.utils.QrCodeUtils
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.welrevan.ktl.baselibrary.utils.BitmapUtils
import com.welrevan.ktl.baselibrary.widgets.HeaderBar
import com.renvotix.usercenter.R
import kotlinx.android.synthetic.main.activity_my_qr_code.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * MyQrCodePermissions.kt holds showQrCodeWithPermissionCheck and the permission-result dispatch
 * used below, written in the form the annotation processor would generate.
 */
@RuntimePermissions
class MyQrCodeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds the settings dialog so that onActivityResult can dismiss it once permission is
     * granted; it is null until showStorageDialog runs.
     */
    private var dialog: AlertDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_qr_code
    }

    override fun applyStatusBarColor() {
        cn.ycbjie.ycstatusbarlib.a.c_2.a(this, ContextCompat.getColor(this, R.color.common_blue))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mSavePicTv -> {
                // The snapshot covers the whole mQrCodeRl area, not just the QR image. For user id
                // 42 the file is bg_qr_42.jpg, and the toast rebuilds its full path from the root
                // path, folder and that same name. A failed save shows the retry text instead.
                val bitmap = BitmapUtils.captureView(mQrCodeRl)
                var message = if (FileUtils.saveBitmap(
                        bitmap,
                        FileUtils.getFolderName(),
                        "bg_qr_${SharedPrefsHelper.getInt(
                            "sp_user_id"
                        )}.jpg"
                    )
                ) "图片已保存至${FileUtils.getRootPath()}/${FileUtils.getFolderName()}/bg_qr_${SharedPrefsHelper.getInt(
                    "sp_user_id"
                )}.jpg" else "保存失败，请稍后重试"
                Toast.makeText(this@MyQrCodeActivity, message, Toast.LENGTH_SHORT).show()
            }
            R.id.mShareQrCodeTv -> {
                shareQrCode()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val headerBar = findViewById<HeaderBar>(R.id.mHeaderBar)
        headerBar.titleView.setTextColor(ContextCompat.getColor(this, R.color.white))
        headerBar.containerView.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.common_blue
            )
        )
        headerBar.rightView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(
                this,
                R.mipmap.ic_qrcode_share
            ),
            null
        )
        // The header's right icon shares, the same as mShareQrCodeTv.
        headerBar.rightView.onClick {
            this.shareQrCode()
        }
        mSavePicTv.onClick(this)
        mShareQrCodeTv.onClick(this)
        // The permission check runs last, after the views exist, because a grant leads to
        // generateQrCode writing into mQrCodeIv.
        showQrCodeWithPermissionCheck()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The two-argument overload hands the result to the permission dispatcher, which then
        // calls showQrCode, onPermissionDenied or onNeverAskAgain.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(value = [Manifest.permission.WRITE_EXTERNAL_STORAGE])
    fun showQrCode() {
        generateQrCode()
    }

    @OnShowRationale(value = [Manifest.permission.WRITE_EXTERNAL_STORAGE])
    fun showPermissionRationale(request: PermissionRequest) {
        val dialog = AlertDialog.Builder(this)
            .setTitle("权限申请")
            .setMessage("推广二维码功能需要存储/读取文件权限")
            .setPositiveButton("允许") { _, _ ->
                request.proceed()
            }
            .setNegativeButton("拒绝") { _, _ ->
                request.cancel()
                finish()
            }
            .show()

        // Buttons are recolored only after show(), since AlertDialog creates its buttons when it
        // is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(Color.BLUE)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.BLACK)
    }

    @OnPermissionDenied(value = [Manifest.permission.WRITE_EXTERNAL_STORAGE])
    fun onPermissionDenied() {
        // Without storage permission the screen does not stay open.
        finish()
    }

    @OnNeverAskAgain(value = [Manifest.permission.WRITE_EXTERNAL_STORAGE])
    fun onNeverAskAgain() {
        // The system will no longer prompt, so the user is sent toward app settings instead.
        showStorageDialog()
    }

    private fun generateQrCode() {
        // The content is the link plus "?sid=" and the stored user id, so id 42 ends in ?sid=42.
        val content: String =
            "http://www.signup.example/portal/reg.html" + "?sid=" + SharedPrefsHelper.getInt(
                "sp_user_id"
            )
        // The QR bitmap is 100 by 100. If it comes back null, the user sees a toast and the screen
        // closes.
        val qrBitmap = QrCodeUtils.createQrCode(content, 100, 100)
        if (qrBitmap != null) {
            mQrCodeIv.setImageBitmap(qrBitmap)
        } else {
            Toast.makeText(this, "二维码生成失败", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun showStorageDialog() {
        // The dialog cannot be cancelled, so only its two buttons close it. It is stored in dialog
        // for later dismissal.
        dialog = AlertDialog.Builder(this)
            .setTitle("存储/读取权限不可用")
            .setMessage("请在-应用设置-权限-中，允许【示例应用】使用存储/读取权限来保存更新文件")
            .setPositiveButton("立即开启") { _, _ ->
                openAppSettings()
            }
            .setNegativeButton("取消") { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .setCancelable(false)
            .show()

        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(Color.BLUE)
        dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.BLACK)
    }

    private fun openAppSettings() {
        val packageUri = Uri.fromParts("package", packageName, null)
        val intent = Intent()
        intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = packageUri
        // Request code 123 is the value onActivityResult matches on return from settings.
        startActivityForResult(intent, 123)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runtime permissions are checked only on API 23 and up; below that, returning from
        // settings does nothing. If the permission is still missing, the dialog appears again.
        // Otherwise any open dialog is dismissed and the code is drawn.
        if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断是否已获得存储权限
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                showStorageDialog()
            } else {
                dialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                generateQrCode()
            }
        }
    }

    private fun shareQrCode() {
        val bitmap = BitmapUtils.captureView(mQrCodeRl)
        // The snapshot is saved before sharing, and a failed save stops the share with a toast.
        var perPic = FileUtils.saveBitmap(
            bitmap,
            FileUtils.getFolderName(),
            "bg_qr_${SharedPrefsHelper.getInt(
                "sp_user_id"
            )}.jpg"
        )
        if (!perPic) {
            Toast.makeText(this, "图片生成失败，请稍后重试", Toast.LENGTH_SHORT).show()
            return
        }
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()

        // Title, title URL, text and URL are null and the comment is empty, so the share carries
        // only the image.
        oks.setTitle(null)
        oks.setTitleUrl(null)
        oks.setText(null)
        // buildFilePath uses the same folder and name as the save, so the image path points at the
        // file just written.
        oks.setImagePath(
            FileUtils.buildFilePath(
                FileUtils.getFolderName(),
                "bg_qr_${SharedPrefsHelper.getInt(
                    "sp_user_id"
                )}.jpg"
            )
        )
        oks.setUrl(null)

        oks.setComment("")

        // 启动分享GUI
        oks.show(this)
    }

}
