/*
 * Shows the suspend window with its own LxApi when created. It stops itself if
 * SuspendWindowManager reports the permission denied, and hides the window on destroy.
 */
package com.torsavio.module.business.ui.window

import androidx.lifecycle.LifecycleService
import com.torsavio.module.basecommon.LxApi

/**
 * 应用退到后台时显示出车状态悬浮窗
 */
class WindowSuspendService : LifecycleService() {

    override fun onCreate() {
        super.onCreate()
        SuspendWindowManager.show(this, LxApi.create(), object : SuspendWindowManager.PermissionCallback {
            override fun onPermissionDenied() {
                stopSelf()
            }
        })
    }

    override fun onDestroy() {
        SuspendWindowManager.hide()
        super.onDestroy()
    }
}
