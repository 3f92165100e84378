/*
 * Looks up the platform dimension status_bar_height by name and returns its size in pixels, or 0
 * if it is not found.
 */
package com.bralevex.library

import android.content.Context

object StatusBarUtil {

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
