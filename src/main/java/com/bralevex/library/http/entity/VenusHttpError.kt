package com.bralevex.library.http.entity

/**
 * 网络或 HTTP 错误
 */
class VenusHttpError(cause: Throwable) : Exception(cause.message, cause)
