// Result of one write to the TCP channel: true once written, else false with the cause.
package com.bralevex.library.netty.callback

class NettyMsgSendCallback {

    /**
     * Stays null until onResult is called; before that, fire does nothing.
     */
    private var result: ((Boolean, Throwable?) -> Unit)? = null

    fun onResult(block: (Boolean, Throwable?) -> Unit) {
        result = block
    }

    /**
     * This runs on the caller's thread when the channel is down, and otherwise on Netty's write
     * listener.
     */
    internal fun fire(success: Boolean, cause: Throwable?) {
        result?.invoke(success, cause)
    }
}
