/*
 * Runs the given action on the main thread at once and then repeatedly until stop is called. start
 * first stops any earlier loop, so at most one action repeats at a time.
 */
package com.bralevex.library

import android.os.Handler
import android.os.Looper

/**
 * 定时刷新司机状态
 */
class StatusManager private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private var task: Runnable? = null

    fun start(action: () -> Unit) {
        stop()
        task = object : Runnable {
            override fun run() {
                action()
                // The task reposts itself after the action runs, so each 30-second gap is counted
                // from the end of the previous run.
                handler.postDelayed(this, INTERVAL_MS)
            }
        }.also { handler.post(it) }
    }

    fun stop() {
        task?.let { handler.removeCallbacks(it) }
        task = null
    }

    companion object {
        const val INTERVAL_MS = 30_000L
        private val instance = StatusManager()

        fun getInstance() = instance
    }
}
