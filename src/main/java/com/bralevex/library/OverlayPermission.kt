/*
 * Reports whether the app may draw over other apps, using Settings.canDrawOverlays.
 */
package com.bralevex.library

import android.content.Context
import android.provider.Settings

/**
 * 悬浮窗权限
 */
object OverlayPermission {

    fun hasPermission(context: Context): Boolean = Settings.canDrawOverlays(context)
}
