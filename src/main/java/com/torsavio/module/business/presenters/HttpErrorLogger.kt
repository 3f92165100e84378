package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.log.LogUtil

/**
 * HTTP 错误日志：
 * 仅输出日志，不做 UI 提示或状态变更。
 */
class HttpErrorLogger : (VenusHttpError) -> Unit {
    /**
     * 记录网络类错误。
     * 参数：
     * - VenusHttpError：网络异常
     * 返回：无
     */
    override fun invoke(error: VenusHttpError) {
        // Logs the error object only, with no toast, retry or state change.
        LogUtil.e(
            error
        )
    }
}
