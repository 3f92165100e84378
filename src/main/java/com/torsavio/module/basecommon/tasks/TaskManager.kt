/*
 * Starts and stops GPS updates for a context, forwarding every fix to TcpUtil as a VenusLocation.
 * One shared listener is registered and removed, so stopTasks undoes startTasks. Repeated starts
 * replace the earlier request for that listener rather than adding another.
 */
package com.torsavio.module.basecommon.tasks

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.log.LogUtil
import com.torsavio.module.basecommon.tcp.TcpUtil

/**
 * 后台任务：GPS 定位，每个定位点经 TCP 上报
 */
object TaskManager {
    private const val INTERVAL_MS = 5_000L

    private val locationListener = LocationListener { location: Location ->
        TcpUtil.getInstance().reportLocation(VenusLocation.from(location))
    }

    @SuppressLint("MissingPermission")
    fun startTasks(context: Context) {
        try {
            // Updates come at most every 5 seconds with no minimum distance, delivered on the main
            // looper; a missing location permission throws SecurityException, which is only
            // logged.
            locationManager(context).requestLocationUpdates(
                LocationManager.GPS_PROVIDER, INTERVAL_MS, 0f, locationListener, Looper.getMainLooper()
            )
        } catch (e: SecurityException) {
            LogUtil.e(e)
        }
    }

    fun stopTasks(context: Context) {
        locationManager(context).removeUpdates(locationListener)
    }

    private fun locationManager(context: Context) =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
}
