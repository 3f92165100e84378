/*
 * Logs messages joined with no separator. e also attaches the first Throwable among the arguments
 * as the stack trace.
 */
package com.bralevex.library.log

import android.util.Log

object LogUtil {
    private const val TAG = "LogUtil"

    fun i(tag: String, vararg msg: Any?) {
        Log.i(tag, msg.joinToString(""))
    }

    fun e(vararg msg: Any?) {
        Log.e(TAG, msg.joinToString(""), msg.firstOrNull { it is Throwable } as Throwable?)
    }
}
