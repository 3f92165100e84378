package com.bralevex.library.baselibrary.config

/**
 * A single mutable value; an assignment applies to every later reader.
 */
object ParamConfig {
    /** 品牌编号，随 TCP 鉴权串发送 */
    var brandNo = "T01"
}
