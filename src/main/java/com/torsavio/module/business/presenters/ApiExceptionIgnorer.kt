/*
 * Implements the API exception callback type, but invoke takes the exception and returns without
 * any handling.
 */
package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusApiException

/**
 * 暂不处理的 API 异常（忽略）。
 */
class ApiExceptionIgnorer : (VenusApiException) -> Unit {
    override fun invoke(exception: VenusApiException) {
    }
}
