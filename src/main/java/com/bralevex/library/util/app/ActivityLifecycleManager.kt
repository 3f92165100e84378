/*
 * Tracks live activities through lifecycle callbacks. A created activity is appended and gets a
 * location permission check with no success action. A resumed one moves to the end, and a
 * destroyed one is removed. So currentActivity returns the activity most recently created or
 * resumed, or null when none is alive.
 */
package com.bralevex.library.util.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bralevex.library.PermissionHelper

/**
 * 记录存活的 Activity，最后回到前台的为当前页面；每个页面打开时检测定位权限
 */
object ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()

    fun currentActivity(): Activity? = activities.lastOrNull()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
        PermissionHelper.checkLocationPermission(activity, null)
    }

    override fun onActivityResumed(activity: Activity) {
        // Removing before adding keeps each activity listed once while moving it to the end.
        activities.remove(activity)
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
