package com.torsavio.module.business.presenters

import com.torsavio.module.basecommon.response.driver.TTsConfigResponse
import com.bralevex.library.ConfigManager

/**
 * TTS 配置保存：
 * 将接口返回的 TTS 配置交给配置管理保存。
 */
class TtsConfigSaver : (TTsConfigResponse?) -> Unit {
    /**
     * 存储 TTS 配置参数。
     * 参数：
     * - result：TTS 配置响应
     * 返回：无
     * 注意事项：响应为空时不做处理。
     */
    override fun invoke(result: TTsConfigResponse?) {
        // A null response leaves the previously stored TTS config as it was.
        result?.let {
            ConfigManager.getInstance()
                .setTtsConfig(it)
        }
    }
}
