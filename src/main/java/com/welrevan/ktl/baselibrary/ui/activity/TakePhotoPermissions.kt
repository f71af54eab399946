/*
 * Gates photo capture behind the camera and storage permissions. takePhotoWithPermission checks or
 * requests them, and handlePermissionResult, fed the activity's permission results, resumes
 * capture or offers settings.
 */
package com.welrevan.ktl.baselibrary.ui.activity

import android.Manifest
import androidx.core.app.ActivityCompat
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import permissions.dispatcher.PermissionUtils

/**用于拍照相关的权限管理*/
internal val requestCode = 0
internal val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * If the permissions are granted, capture runs at once. Otherwise a rationale goes through
 * onPermissionRationale first, or the system prompt is shown directly.
 */
fun <T: BasePresenter<*>> BaseTakePhotoActivity<T>.takePhotoWithPermission() {
    if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
        handleCaptureResult()
    } else {  /*请求前验证权限*/
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {
            onPermissionRationale(TakePhotoPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }
}

/**
 * Results for any code other than requestCode are ignored. A refusal where a rationale may still
 * be shown just dismisses the settings dialog.
 */
fun <T: BasePresenter<*>> BaseTakePhotoActivity<T>.handlePermissionResult(code: Int, grantResults: IntArray) {
    when (code) {
        requestCode -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                handleCaptureResult()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *permissions)) {  //拒绝了权限并且勾选了不再提醒
                    showSettingsDialog()
                } else {
                    dismissSettingsDialog()
                }
            }
        }
    }
}
