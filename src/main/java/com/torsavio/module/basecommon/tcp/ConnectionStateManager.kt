/*
 * Process-wide singleton holding one ConnectionStateListener; listener is null until set, and each
 * set replaces the previous one.
 */
package com.torsavio.module.basecommon.tcp

/**
 * 保存 TCP 连接状态监听
 */
class ConnectionStateManager private constructor() {
    var listener: ConnectionStateListener? = null
        private set

    fun setListener(listener: ConnectionStateListener) {
        this.listener = listener
    }

    companion object {
        private val instance = ConnectionStateManager()

        fun getInstance() = instance
    }
}
