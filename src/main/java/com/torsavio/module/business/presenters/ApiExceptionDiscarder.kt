package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusApiException

/**
 * API 异常丢弃器（当前实现直接忽略）。
 */
class ApiExceptionDiscarder : (VenusApiException) -> Unit {
    /**
     * 接收异常并不做任何操作。
     * 参数：
     * - VenusApiException：API 业务异常（当前忽略）
     * 返回：无
     */
    override fun invoke(exception: VenusApiException) {
    }
}
