/*
 * Asks for fine and coarse location before the change-address map opens: initMap runs at once when
 * both are held, or a rationale or the system request comes first.
 */
package com.renvotix.recommend.ui.activity

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

val PERMISSION_LOCATION = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)


val REQUEST_LOCATION = 0

fun ChangeAddressActivity.checkLocationPermission() {
    when {
        PermissionUtils.hasSelfPermissions(this, *PERMISSION_LOCATION) -> initMap()
        PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_LOCATION) -> {
            // The rationale receives a request object that can either repeat the system request or
            // close the activity.
            showLocationRationale(ChangeAddressPermissionRequest(this))
        }
        else -> {
            ActivityCompat.requestPermissions(this, PERMISSION_LOCATION, REQUEST_LOCATION)
        }

    }
}
