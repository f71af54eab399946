/*
 * Runs saveAndShareQrCode on HuoDongDetailActivity only when external storage read and write
 * permissions are held; otherwise it shows a rationale or asks the system. The activity must
 * forward its permission result to the onRequestPermissionsResult extension. That extension runs
 * the action when every result is granted and calls onStoragePermissionDenied otherwise. The
 * rationale gets a request object whose proceed asks again and whose cancel reports denial.
 */
package com.renvotix.activitycenter.ui.activity

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference

private val PERMISSIONS = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

private val REQUEST_CODE = 0

internal fun HuoDongDetailActivity.saveAndShareQrCodeWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSIONS)) {
        saveAndShareQrCode()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSIONS)) {
        showRationale(HuoDongDetailPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CODE)
    }
}

/**
 * Ignores any request code other than REQUEST_CODE, so results of unrelated requests are left
 * alone.
 */
internal fun HuoDongDetailActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CODE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                saveAndShareQrCode()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSIONS)) {
                    onStoragePermissionDenied()
                } else {
                    onStoragePermissionDenied()
                }
            }
        }
    }
}

private class HuoDongDetailPermissionRequest(target: HuoDongDetailActivity) : PermissionRequest {
    /**
     * Held weakly so the request does not keep a finished activity alive; proceed and cancel do
     * nothing once it has been collected.
     */
    private val targetRef: WeakReference<HuoDongDetailActivity> = WeakReference(target)

    override fun proceed() {
        val target = targetRef.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE)
    }

    override fun cancel() {
        val target = targetRef.get() ?: return
        target.onStoragePermissionDenied()

    }
}
