/*
 * Lets the storage rationale go on or stop. proceed repeats the system request with the same array
 * and code, and cancel dismisses the activity's dialog. Both do nothing once the activity is gone.
 */
package com.renvotix.recommend.ui.activity

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

class GroupProfileStoragePermissionRequest(target: GroupProfile2Activity) : PermissionRequest {
    /**
     * Held weakly, so a pending rationale does not keep the activity from being collected.
     */
    private val target: WeakReference<GroupProfile2Activity> = WeakReference(target)


    override fun proceed() {
        val target = this.target.get() ?: return
        ActivityCompat.requestPermissions(
            target, PERMISSION_STORAGE, REQUEST_STORAGE
        )
    }

    override fun cancel() {
        val target = this.target.get() ?: return
        target.dismissDialog()
    }


}
