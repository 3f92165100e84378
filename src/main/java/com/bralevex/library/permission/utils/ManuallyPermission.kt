/*
 * Opens system settings screens: the location source settings, or this app's detail page,
 * addressed by a package URI built from the activity's package name.
 */
package com.bralevex.library.permission.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 打开系统设置页，由用户手动开启
 */
object ManuallyPermission {

    fun gotoLocationSetting(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    fun gotoAppDetailSettingIntent(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}
