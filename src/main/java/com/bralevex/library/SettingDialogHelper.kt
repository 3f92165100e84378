/*
 * Shows a two-button alert dialog over the given activity and runs onOk or onCancel for the
 * matching button. Dismissing the dialog with back or an outside tap runs neither callback.
 */
package com.bralevex.library

import android.app.Activity
import android.app.AlertDialog

/**
 * 引导用户去系统设置的提示弹窗
 */
object SettingDialogHelper {

    fun showSettingDialog(
        activity: Activity,
        message: String,
        okText: String,
        cancelText: String,
        onOk: () -> Unit,
        onCancel: () -> Unit
    ) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(okText) { _, _ -> onOk() }
            .setNegativeButton(cancelText) { _, _ -> onCancel() }
            .show()
    }
}
