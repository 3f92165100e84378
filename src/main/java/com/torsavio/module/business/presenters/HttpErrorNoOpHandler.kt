package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusHttpError

/**
 * HTTP 错误处理器（空实现）：
 * 接收 HTTP 异常但不进行任何处理。
 */
class HttpErrorNoOpHandler : (VenusHttpError) -> Unit {
    /**
     * 接收 HTTP 异常并不做任何事。
     * 参数：
     * - VenusHttpError：网络异常（当前忽略）
     * 返回：无
     */
    override fun invoke(error: VenusHttpError) {
    }
}
