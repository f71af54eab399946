/*
 * Checks and requests the two location permissions for MainActivity under request code 0. If both
 * are held, onResumeSync runs at once. If a rationale is due, a LocationPermissionRequest goes to
 * onPermissionRequest; otherwise the system dialog is requested directly. The result handler
 * reacts only to code 0: when everything is granted it runs onResumeSync, and otherwise the
 * rationale check picks between the two denial paths.
 */
package com.renvotix.yhs.ui

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

internal const val PERMISSION_REQUEST_LOCATION = 0

internal val PERMISSIONS_LOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

fun MainActivity.startLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSIONS_LOCATION)) {
        onResumeSync()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSIONS_LOCATION)) {
        onPermissionRequest(LocationPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION,
            PERMISSION_REQUEST_LOCATION
        )
    }
}

/**
 * On denial with no rationale due (typically "don't ask again"), this calls onLocationDenied. A plain
 * denial calls onLocationUpdate.
 */
fun MainActivity.onLocationPermissionResult(requestCode: kotlin.Int, grantResults: IntArray) {
    when (requestCode) {
        PERMISSION_REQUEST_LOCATION -> {
            // verifyPermissions needs every result to be granted, so granting only coarse location
            // still takes the denial branch.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onResumeSync()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this,
                        *PERMISSIONS_LOCATION
                    )) {
                    onLocationDenied()
                } else {
                    onLocationUpdate()
                }
            }
        }
    }
}
