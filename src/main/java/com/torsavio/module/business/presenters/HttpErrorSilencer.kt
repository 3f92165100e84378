package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusHttpError

/**
 * HTTP 错误静默器：
 * 接收 HTTP 错误并忽略。
 */
class HttpErrorSilencer : (VenusHttpError) -> Unit {
    /**
     * 接收 HTTP 异常并不做任何响应处理。
     * 参数：
     * - VenusHttpError：网络异常（当前忽略）
     * 返回：无
     */
    override fun invoke(error: VenusHttpError) {
    }
}
