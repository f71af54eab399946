/*
 * Holds a pending camera permission request that the rationale UI can resume or abandon later.
 */
package com.welrevan.ktl.baselibrary.ui.activity

import androidx.core.app.ActivityCompat
import com.welrevan.ktl.baselibrary.mvp.BasePresenter
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class TakePhotoPermissionRequest<out T: BasePresenter<*>>(target: BaseTakePhotoActivity<T>): PermissionRequest {

    /**
     * Held weakly so a pending request does not keep the activity alive; once the activity is
     * gone, proceed and cancel do nothing.
     */
    private val targetRef: WeakReference<BaseTakePhotoActivity<T>> = WeakReference(target)

    override fun proceed() {
        targetRef.get()?.let {
            ActivityCompat.requestPermissions(it, permissions, requestCode)
        }
    }

    override fun cancel() {
        targetRef.get()?.let {
            it.dismissSettingsDialog()
        }
    }

}
