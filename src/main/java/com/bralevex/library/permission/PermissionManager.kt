/*
 * Finds which requested permissions are missing and then does one of three things: reports all
 * granted at once, hands the list to the caller to explain, or launches PermissionActivity to ask
 * the system. The singleton keeps only the latest callback and activity. A second request made
 * before the result arrives replaces the first one, and the first callback is never called.
 * onResult clears both before reporting, so one system answer fires at most one round of
 * callbacks.
 */
package com.bralevex.library.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * 权限申请：由 PermissionActivity 向系统申请并回报结果
 * 被拒绝的权限以 (权限, 是否还可再次询问) 的形式回调
 */
class PermissionManager private constructor() {
    private var callback: Callback? = null
    private var activity: Activity? = null

    class Callback {
        internal var granted: (() -> Unit)? = null
        internal var denied: ((List<Pair<String, Boolean>>) -> Unit)? = null
        internal var explain: ((PermissionManager, List<Pair<String, Boolean>>) -> Unit)? = null

        fun onGranted(block: () -> Unit) {
            granted = block
        }

        fun onDenied(block: (List<Pair<String, Boolean>>) -> Unit) {
            denied = block
        }

        fun onExplain(block: (PermissionManager, List<Pair<String, Boolean>>) -> Unit) {
            explain = block
        }
    }

    fun requestPermission(activity: Activity, permission: String, explain: Boolean, callback: Callback.() -> Unit) {
        requestPermission(activity, arrayOf(permission), explain, callback)
    }

    fun requestPermission(activity: Activity, permissions: Array<String>, explain: Boolean, callback: Callback.() -> Unit) {
        val cb = Callback().apply(callback)
        this.callback = cb
        this.activity = activity
        // Before a permission has ever been refused, its rationale flag is false, so a first-time
        // request skips explain and goes straight to the system.
        val missing = permissions.filter { !hasPermission(activity, arrayOf(it)) }
            .map { it to activity.shouldShowRequestPermissionRationale(it) }
        when {
            missing.isEmpty() -> cb.granted?.invoke()
            // For example, if the camera permission was refused once, its rationale flag is true.
            // With explain enabled, the caller then gets the list, and nothing is requested until
            // the caller calls doNext.
            explain && cb.explain != null && missing.any { it.second } -> cb.explain?.invoke(this, missing)
            else -> doNext(missing)
        }
    }

    /**
     * 继续向系统申请这些权限
     */
    fun doNext(denied: List<Pair<String, Boolean>>) {
        // After onResult has run, activity is null and this does nothing.
        val from = activity ?: return
        from.startActivity(
            Intent(from, PermissionActivity::class.java)
                .putExtra(PermissionActivity.EXTRA_PERMISSIONS, denied.map { it.first }.toTypedArray())
        )
    }

    /**
     * Returns true for an empty array.
     */
    fun hasPermission(context: Context, permissions: Array<String>) =
        permissions.all { context.checkCallingOrSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    /**
     * PermissionActivity 收到系统结果后调用
     */
    internal fun onResult(activity: Activity, permissions: Array<out String>, grantResults: IntArray) {
        val cb = callback ?: return
        callback = null
        this.activity = null
        // grantResults matches permissions by index. If the request is interrupted, the system
        // delivers empty arrays, and neither callback runs.
        val denied = permissions.filterIndexed { i, _ -> grantResults[i] != PackageManager.PERMISSION_GRANTED }
            .map { it to activity.shouldShowRequestPermissionRationale(it) }
        // Granted fires when at least one permission was granted, and denied may fire afterwards
        // too. For example, asking for fine and coarse location with only coarse granted calls
        // onGranted and then onDenied with fine.
        if (denied.size < permissions.size) cb.granted?.invoke()
        if (denied.isNotEmpty()) cb.denied?.invoke(denied)
    }

    companion object {
        private val instance = PermissionManager()

        fun getInstance() = instance
    }
}
