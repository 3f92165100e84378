/*
 * Implements the HTTP error callback type, but invoke returns without doing anything with the
 * error.
 */
package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusHttpError

/**
 * HTTP 错误忽略器：
 * 接收网络错误并静默忽略。
 */
class NaviHttpErrorIgnorer : (VenusHttpError) -> Unit {
    override fun invoke(error: VenusHttpError) {
    }
}
