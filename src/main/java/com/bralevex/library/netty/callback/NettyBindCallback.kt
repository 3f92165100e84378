// Connection events of NettyProtoBufClient.bind; each block is optional.
package com.bralevex.library.netty.callback

import com.bralevex.library.netty.data.NettyMsgEntity

class NettyBindCallback {

    /**
     * Every hook defaults to a no-op, so the client can call any of them without null checks.
     */
    internal var onBindSuccess: () -> Unit = {}
    internal var onBindFail: () -> Unit = {}
    internal var onAuthError: () -> Unit = {}
    /**
     * The client runs this on the channel's event-loop thread, not the main thread.
     */
    internal var onMessageReceived: (NettyMsgEntity) -> Unit = {}
    internal var onClose: () -> Unit = {}

    /**
     * Each setter replaces the block set earlier, so only the last block given runs.
     */
    fun bindSuccess(block: () -> Unit) {
        onBindSuccess = block
    }

    fun bindFail(block: () -> Unit) {
        onBindFail = block
    }

    fun authError(block: () -> Unit) {
        onAuthError = block
    }

    fun messageReceived(block: (NettyMsgEntity) -> Unit) {
        onMessageReceived = block
    }

    fun close(block: () -> Unit) {
        onClose = block
    }
}
