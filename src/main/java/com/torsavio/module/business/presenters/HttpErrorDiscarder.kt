/*
 * Implements the HTTP error callback type, but invoke returns without logging, showing or storing
 * the error.
 */
package com.torsavio.module.business.presenters

import com.bralevex.library.http.entity.VenusHttpError

/**
 * HTTP 错误丢弃器：
 * 对网络类错误进行静默丢弃。
 */
class HttpErrorDiscarder : (VenusHttpError) -> Unit {
    override fun invoke(error: VenusHttpError) {
    }
}
