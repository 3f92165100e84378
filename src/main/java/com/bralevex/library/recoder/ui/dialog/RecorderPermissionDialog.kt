/*
 * Builds, but does not show, an alert dialog explaining the recording permission. Its single
 * go-to-settings button runs the listener if one was set. The dialog cannot be cancelled unless
 * setCanCancel(true) is called, and the caller must call show on the returned Dialog.
 */
package com.bralevex.library.recoder.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import com.torsavio.module.basecommon.R

/**
 * 录音权限说明弹窗
 */
class RecorderPermissionDialog private constructor() {

    class Builder(private val activity: Activity) {
        private var canCancel = false
        private var listener: (() -> Unit)? = null

        fun setCanCancel(canCancel: Boolean) = apply { this.canCancel = canCancel }

        fun setListener(listener: () -> Unit) = apply { this.listener = listener }

        fun build(): Dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.str_desc_of_recorder_permission)
            .setCancelable(canCancel)
            .setPositiveButton(R.string.btn_go_setting) { _, _ -> listener?.invoke() }
            .create()
    }
}
