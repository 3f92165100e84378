/*
 * Each getter reads the stored Env again, so a newly saved environment applies on the next call
 * without a restart.
 */
package com.bralevex.library.baselibrary.config

import com.bralevex.library.util.storage.SPUtil
import com.torsavio.module.basecommon.constant.Constant

/**
 * 服务器环境：保存在 ENV_KEY 下，未设置时指向本机
 */
object EnvConfigManager {

    /**
     * Field names must match the stored object for SPUtil to read it back.
     */
    class Env(val httpUrl: String, val tcpHost: String, val tcpPort: Int)

    private fun env() = SPUtil.getObject(Constant.PreferenceKeys.ENV_KEY, Env::class.java)
        ?: Env("http://localhost:8080/", "localhost", 9090)

    fun getHttpUrl() = env().httpUrl

    fun getTcpHost() = env().tcpHost

    fun getTcpPort() = env().tcpPort
}
