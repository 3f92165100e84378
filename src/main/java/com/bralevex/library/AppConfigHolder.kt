/*
 * Holds one process-wide AppConfig whose location-permission flag starts false and can be updated
 * atomically.
 */
package com.bralevex.library

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 应用运行期配置：权限检测结果等
 */
object AppConfigHolder {

    class AppConfig {
        val locationPermissionGranted = AtomicBoolean(false)
    }

    val config = AppConfig()
}
