/*
 * Requests the permissions named in its intent extra as soon as it is created, passes the system's
 * answer to the PermissionManager singleton, and then finishes.
 */
package com.bralevex.library.permission

import android.app.Activity
import android.os.Bundle

/**
 * 透明页面：向系统申请权限，把结果交回 PermissionManager
 */
class PermissionActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS) ?: arrayOf()
        requestPermissions(permissions, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This runs before finish, so the manager can still ask this activity for
        // shouldShowRequestPermissionRationale.
        PermissionManager.getInstance().onResult(this, permissions, grantResults)
        finish()
    }

    companion object {
        const val EXTRA_PERMISSIONS = "permissions"
        private const val REQUEST_CODE = 1001
    }
}
