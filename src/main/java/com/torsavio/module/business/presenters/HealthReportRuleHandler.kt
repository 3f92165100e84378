package com.torsavio.module.business.presenters

import com.bralevex.library.ConfigManager
import com.bralevex.library.covid.entity.HealthReportRuleBean

/**
 * 健康上报规则处理器：
 * 接收健康上报规则并保存其启用状态。
 */
class HealthReportRuleHandler : (HealthReportRuleBean?) -> Unit {
    /**
     * 保存健康上报规则开关。
     * 参数：
     * - result：健康上报规则响应
     * 返回：无
     * 注意事项：规则为空或 enable 不为 true 时按关闭保存。
     */
    override fun invoke(result: HealthReportRuleBean?) {
        // Only an explicit enable of true turns reporting on; a null bean or null flag stores
        // false.
        ConfigManager.getInstance()
            .setHealthReportEnable(result?.enable == true)
    }
}
