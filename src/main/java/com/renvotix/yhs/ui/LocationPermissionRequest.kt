/*
 * Wraps MainActivity in a permission request that, through a weak reference, either asks again for
 * the location permissions or falls back to onLocationUpdate, and does nothing once the activity
 * is gone.
 */
package com.renvotix.yhs.ui

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class LocationPermissionRequest(target: MainActivity) : PermissionRequest {
    private val activityRef = WeakReference(target)

    override fun proceed() {
        activityRef.get()?.apply {
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION,
                PERMISSION_REQUEST_LOCATION
            )
        }
    }

    override fun cancel() {
        activityRef.get()?.onLocationUpdate()
    }
}
