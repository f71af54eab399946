/*
 * Keeps a weak reference to a MyQrCodeActivity so a rationale dialog can later resume or abandon
 * the storage permission request. Both calls do nothing once the activity is gone.
 */
package com.renvotix.usercenter.ui.activity

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class MyQrCodePermissionRequest(target: MyQrCodeActivity) : PermissionRequest {
    private val weakTarget: WeakReference<MyQrCodeActivity> = WeakReference(target)

    override fun proceed() {
        weakTarget.get()?.apply {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_SHOWQRCODE)
        }
    }

    override fun cancel() {
        weakTarget.get()?.apply {
            onPermissionDenied()
        }
    }

}
