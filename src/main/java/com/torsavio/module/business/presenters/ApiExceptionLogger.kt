package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.log.LogUtil

/**
 * API 异常日志器：
 * 将业务异常输出到日志系统。
 */
class ApiExceptionLogger : (VenusApiException) -> Unit {
    /**
     * 记录 API 业务异常（包含原始异常对象）。
     * 参数：
     * - VenusApiException：API 业务异常
     * 返回：无
     */
    override fun invoke(exception: VenusApiException) {
        // Logs the exception object itself; callers get no UI feedback from this.
        LogUtil.e(
            exception
        )
    }
}
