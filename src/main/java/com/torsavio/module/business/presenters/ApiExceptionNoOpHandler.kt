package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusApiException

/**
 * API 异常处理器（空实现）：
 * 接收 API 异常但不进行任何处理。
 */
class ApiExceptionNoOpHandler : (VenusApiException) -> Unit {
    /**
     * 接收 API 异常并不做任何事。
     * 参数：
     * - VenusApiException：API 业务异常（当前忽略）
     * 返回：无
     */
    override fun invoke(exception: VenusApiException) {
    }
}
