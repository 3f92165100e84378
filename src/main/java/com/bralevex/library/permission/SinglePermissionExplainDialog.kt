/*
 * Shows a non-cancellable dialog with the PC's title and content. Its only button runs next, and
 * back presses and outside taps do not dismiss it.
 */
package com.bralevex.library.permission

import android.app.Activity
import android.app.AlertDialog
import com.torsavio.module.basecommon.R

/**
 * 申请权限前的说明弹窗，点击继续后再向系统申请
 */
object SinglePermissionExplainDialog {

    fun show(activity: Activity, pc: PC, next: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(pc.title)
            .setMessage(pc.content)
            .setCancelable(false)
            .setPositiveButton(R.string.btn_next) { _, _ -> next() }
            .show()
    }
}
