/*
 * Persists server-sent settings to preferences through SPUtil, with one key per setting, using a
 * single eagerly created instance.
 */
package com.bralevex.library

import com.bralevex.library.util.storage.SPUtil
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.basecommon.response.driver.TTsConfigResponse

/**
 * 服务端下发的配置
 */
class ConfigManager private constructor() {

    fun setHealthReportEnable(enable: Boolean) {
        SPUtil.saveObject(Constant.PreferenceKeys.PROMPT_HEALTH_REPORT_KEY, enable)
    }

    fun setTtsConfig(config: TTsConfigResponse) {
        SPUtil.saveObject(TTS_CONFIG_KEY, config)
    }

    companion object {
        /**
         * The whole TTS config object is stored under this key. It is public, so code outside this
         * class can read the object back with the same key.
         */
        const val TTS_CONFIG_KEY = "tts_config"
        private val instance = ConfigManager()

        fun getInstance() = instance
    }
}
