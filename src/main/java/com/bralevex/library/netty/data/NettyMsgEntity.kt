// One push or upstream message of the TCP channel.
package com.bralevex.library.netty.data

/**
 * Fields are mutable, and sendMsg overwrites confirm before encoding.
 */
data class NettyMsgEntity(
    var id: String? = null,
    var type: Int = 0,
    var body: String? = null,
    var time: Long = 0,
    var confirm: Boolean = false
)
