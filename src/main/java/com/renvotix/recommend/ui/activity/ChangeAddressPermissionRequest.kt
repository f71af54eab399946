/*
 * Lets the location rationale go on or stop. proceed repeats the system request with the same
 * array and code, and cancel closes the activity. Both do nothing once the activity is gone.
 */
package com.renvotix.recommend.ui.activity

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

class ChangeAddressPermissionRequest(target: ChangeAddressActivity) : PermissionRequest {
    /**
     * Held weakly, so a pending rationale does not keep the activity from being collected.
     */
    private val target: WeakReference<ChangeAddressActivity> = WeakReference(target)


    override fun proceed() {
        val target = this.target.get() ?: return
        ActivityCompat.requestPermissions(
            target, PERMISSION_LOCATION, REQUEST_LOCATION
        )
    }

    override fun cancel() {
        val target = this.target.get() ?: return
        target.closeActivity()
    }


}
