/*
 * Applies a navigation settings response. When otherNevigationSwitchEnable is false, it loads the
 * saved NavSettingConfig from SPUtil under NAV_SETTING_CONFIG_KEY, sets its navType to INSIDE and
 * saves it back under the same key.
 */
package com.torsavio.module.business.presenters

import com.torsavio.module.basecommon.config.NavSettingConfig
import com.torsavio.module.basecommon.config.NavType
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.basecommon.response.driver.NaviSettingResponse
import com.bralevex.library.util.storage.SPUtil

/**
 * 内部导航设置应用器：
 * 根据返回的“其他导航开关”，在关闭时将导航类型强制切换为 INSIDE 并持久化。
 */
class InsideNavigationApplier : (NaviSettingResponse?) -> Unit {
    /**
     * 应用内部导航设置：当关闭“其他导航开关”时强制使用 INSIDE 导航并保存。
     * 参数：
     * - result：导航设置响应
     * 返回：无
     * 注意事项：仅在开关明确为关闭时切换；若返回空则忽略，保持现有配置。
     */
    override fun invoke(result: NaviSettingResponse?) {
        result?.let {
            if (it.otherNevigationSwitchEnable == false) {
                val navSettingConfig =
                    SPUtil.getObject(
                        Constant.PreferenceKeys.NAV_SETTING_CONFIG_KEY,
                        NavSettingConfig::class.java
                    )
                navSettingConfig?.navType = NavType.INSIDE
                // When getObject gives null, a new NavSettingConfig() with its default fields is
                // saved in its place.
                SPUtil.saveObject(Constant.PreferenceKeys.NAV_SETTING_CONFIG_KEY,
                    navSettingConfig ?: NavSettingConfig())
            }
        }
    }
}
