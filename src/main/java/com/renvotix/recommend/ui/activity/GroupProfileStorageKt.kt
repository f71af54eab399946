/*
 * Guards the QR share in GroupProfile2Activity behind storage read and write permission.
 * requestStoragePermission shares at once when both are held, shows a rationale when one is
 * needed, or asks the system with request code 1. onStoragePermissionResult then handles the
 * answer for that code by sharing, opening the settings dialog, or dismissing the dialog.
 */
package com.renvotix.recommend.ui.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

val PERMISSION_STORAGE = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

val REQUEST_STORAGE = 1

fun GroupProfile2Activity.requestStoragePermission() {
    when {
        PermissionUtils.hasSelfPermissions(this, *PERMISSION_STORAGE) -> onShareQrClick()
        PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STORAGE) -> {
            showPermissionRationale(GroupProfileStoragePermissionRequest(this))
        }
        else -> {
            ActivityCompat.requestPermissions(this, PERMISSION_STORAGE, REQUEST_STORAGE)
        }

    }
}

/**
 * Only REQUEST_STORAGE is handled, and other request codes do nothing.
 */
fun GroupProfile2Activity.onStoragePermissionResult(requestCode: Int, grantResults: IntArray) {
    when {
        REQUEST_STORAGE == requestCode -> when {
            // True only when every entry in grantResults is granted. An empty array, as when the
            // request is interrupted, counts as a denial.
            PermissionUtils.verifyPermissions(*grantResults) -> {
                onShareQrClick()
            }
            // Denied with "never ask again"
            !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STORAGE) -> {
                showStorageSettingsDialog()
            }
            else -> {
                dismissDialog()
            }
        }

    }
}
