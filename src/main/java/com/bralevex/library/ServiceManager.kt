/*
 * Starts background work for a logged-in user. It binds the TCP client when it is not connected
 * and then starts the task manager's tasks.
 */
package com.bralevex.library

import com.bralevex.library.baselibrary.base.BaseApplication
import com.torsavio.module.basecommon.tasks.TaskManager
import com.torsavio.module.basecommon.tcp.TcpUtil

/**
 * 按登录状态启动后台服务：TCP 长连接与定位上报
 */
class ServiceManager private constructor() {

    fun update() {
        // Does nothing when the user is logged out, which means the stored token is null or empty.
        if (!UserManager.getInstance().isLogin()) {
            return
        }
        val context = BaseApplication.getAppContext()
        if (!TcpUtil.getInstance().isConnected()) {
            TcpUtil.getInstance().bind(context)
        }
        TaskManager.startTasks(context)
    }

    companion object {
        private val instance = ServiceManager()

        fun getInstance() = instance
    }
}
