/*
 * Shows a toast from the application context; only the two platform lengths exist, so 3 and 10
 * both show long while 0 and 2 show short.
 */
package com.dorrenor.widget.toast

import android.widget.Toast
import com.bralevex.library.baselibrary.base.BaseApplication

object ToastUtil {

    /**
     * @param duration 显示秒数，超过 2 秒用长提示
     */
    fun show(text: String?, duration: Int) {
        Toast.makeText(
            BaseApplication.getAppContext(), text,
            if (duration > 2) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        ).show()
    }
}
