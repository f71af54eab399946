/*
 * Puts showQrCode behind the two external-storage permissions. showQrCodeWithPermissionCheck runs
 * it at once, shows a rationale, or asks the system. The activity must forward the system's answer
 * to onRequestPermissionsResult under the same request code to finish the flow.
 */
package com.renvotix.usercenter.ui.activity

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

internal val PERMISSIONS = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")


internal val REQUEST_SHOWQRCODE = 0

fun MyQrCodeActivity.showQrCodeWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSIONS)) {
        showQrCode()
            } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSIONS)) {
                showPermissionRationale(MyQrCodePermissionRequest(this))
            } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_SHOWQRCODE)
            }
        }

}

fun MyQrCodeActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when(requestCode){
        REQUEST_SHOWQRCODE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showQrCode()
            } else {
                // After a denial, if no rationale is offered, the user chose not to be asked
                // again, so onNeverAskAgain runs instead of onPermissionDenied.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSIONS)) {
                    onNeverAskAgain()
                } else {
                    onPermissionDenied()
                }
            }
        }
    }
}
