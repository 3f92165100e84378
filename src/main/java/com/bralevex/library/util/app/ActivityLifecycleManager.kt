package com.bralevex.library.util.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bralevex.library.PermissionHelper

/**
 * 记录当前前台 Activity；每个页面回到前台时检测定位权限
 */
object ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {
    private var current: Activity? = null

    fun currentActivity(): Activity? = current

    override fun onActivityResumed(activity: Activity) {
        current = activity
        PermissionHelper.checkLocationPermission(activity, null)
    }

    override fun onActivityPaused(activity: Activity) {
        if (current === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
