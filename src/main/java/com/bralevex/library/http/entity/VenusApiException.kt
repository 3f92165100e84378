package com.bralevex.library.http.entity

/**
 * 服务端业务拒绝（code 非 0）
 */
class VenusApiException(val code: Int, val msg: String?) : Exception("$code $msg")
