/*
 * Checks whether the GPS provider is enabled and builds the list of location permissions to
 * request.
 */
package com.bralevex.library.location.common.util

import android.Manifest
import android.content.Context
import android.location.LocationManager

object LocationUtil {

    fun gpsIsOpen(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * 定位所需权限，background 为 true 时加上后台定位
     */
    fun setupPermissions(background: Boolean): Array<String> {
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // When background is true, ACCESS_BACKGROUND_LOCATION is appended as a third entry, giving
        // fine, coarse and background; otherwise only fine and coarse are returned.
        return if (background) permissions + Manifest.permission.ACCESS_BACKGROUND_LOCATION else permissions
    }
}
