// TCP push client: google.protobuf.Struct frames over Netty with auth, heartbeat, push, ack and send.
package com.bralevex.library.netty.protobuf

import android.content.Context
import android.util.Log
import com.bralevex.library.netty.callback.NettyBindCallback
import com.bralevex.library.netty.callback.NettyMsgSendCallback
import com.bralevex.library.netty.data.NettyMsgEntity
import com.google.protobuf.Struct
import com.google.protobuf.Value
import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.protobuf.ProtobufDecoder
import io.netty.handler.codec.protobuf.ProtobufEncoder
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender
import io.netty.handler.timeout.IdleState
import io.netty.handler.timeout.IdleStateEvent
import io.netty.handler.timeout.IdleStateHandler
import java.util.concurrent.TimeUnit

/**
 * Owns one connection at a time. bind tears down any earlier loop and channel, connects with a new
 * single-thread event loop, and sends the auth frame once the channel is active. isConnected turns
 * true only after the server's auth reply says ok. group, channel and authenticated are volatile
 * because the Netty thread writes them and callers' threads read them.
 */
class NettyProtoBufClient private constructor(
    private val host: String,
    private val port: Int,
    private val authContent: String,
    private val heartbeatSeconds: Int,
    private val debug: Boolean
) {

    @Volatile
    private var group: NioEventLoopGroup? = null

    @Volatile
    private var channel: Channel? = null

    /**
     * Set only by an ok auth reply, and cleared both by disconnect and when the current channel
     * closes.
     */
    @Volatile
    private var authenticated = false

    /**
     * Defaults are localhost, port 0, empty auth content, a 5-second heartbeat and logging off.
     * Port 0 stays unless setHost is called.
     */
    class Builder {
        private var host = "localhost"
        private var port = 0
        private var authContent = ""
        private var heartbeatSeconds = 5
        private var debug = false

        fun enableDebug(enable: Boolean) = apply { debug = enable }

        fun setAuthContent(content: String) = apply { authContent = content }

        fun setHost(host: String, port: Int) = apply {
            this.host = host
            this.port = port
        }

        /**
         * This is the number of seconds without any write before a ping is sent. IdleStateHandler
         * treats 0 as disabled, so 0 means no pings.
         */
        fun setHeartbeatInterval(seconds: Int) = apply { heartbeatSeconds = seconds }

        fun build() = NettyProtoBufClient(host, port, authContent, heartbeatSeconds, debug)
    }

    /**
     * Returns as soon as the connect attempt has started. A failed connect is reported later
     * through bindFail, and a successful one through bindSuccess, but only after the auth reply.
     */
    fun bind(context: Context?, block: NettyBindCallback.() -> Unit) {
        disconnect()
        val callback = NettyBindCallback().apply(block)
        // Each bind needs a new loop, because disconnect has already shut down the previous one.
        val loop = NioEventLoopGroup(1)
        group = loop
        Bootstrap().group(loop)
            .channel(NioSocketChannel::class.java)
            .option(ChannelOption.TCP_NODELAY, true)
            .option(ChannelOption.SO_KEEPALIVE, true)
            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10_000)
            .handler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    // Inbound bytes go through the varint length decoder and then the Struct
                    // decoder. Netty runs outbound handlers from tail to head, so writes pass
                    // through the encoder and then the length prepender. IdleStateHandler sits
                    // before Handler so that its idle events reach userEventTriggered.
                    ch.pipeline().addLast(
                        ProtobufVarint32FrameDecoder(),
                        ProtobufDecoder(Struct.getDefaultInstance()),
                        ProtobufVarint32LengthFieldPrepender(),
                        ProtobufEncoder(),
                        IdleStateHandler(0, heartbeatSeconds, 0),
                        Handler(callback)
                    )
                }
            })
            .connect(host, port)
            .addListener(ChannelFutureListener { future ->
                if (!future.isSuccess) {
                    log("connect failed: ${future.cause()}")
                    // The channel never became active, so channel is still null, and only the loop
                    // needs to be stopped.
                    loop.shutdownGracefully(0, 2, TimeUnit.SECONDS)
                    callback.onBindFail()
                }
            })
    }

    fun unBind(context: Context?) {
        disconnect()
    }

    /**
     * Needs both an active channel and an ok auth reply, so a client that is connected but not yet
     * authenticated counts as not connected.
     */
    fun isConnected(): Boolean = channel?.isActive == true && authenticated

    /**
     * frame drops a null id, so the ack then carries only cmd.
     */
    fun sendAck(id: String?, block: NettyMsgSendCallback.() -> Unit = {}) {
        write(frame("ack", "id" to id), block)
    }

    fun sendMsg(msg: NettyMsgEntity, needConfirm: Boolean, block: NettyMsgSendCallback.() -> Unit = {}) {
        // Changes the caller's entity, because confirm is set before encoding.
        msg.confirm = needConfirm
        write(msgFrame(msg), block)
    }

    /**
     * Clears channel before the close completes. Afterwards, channelRead0 ignores frames from the
     * old channel, and channelInactive leaves the new state alone but still posts onClose for it.
     */
    private fun disconnect() {
        authenticated = false
        channel?.close()
        channel = null
        group?.shutdownGracefully(0, 2, TimeUnit.SECONDS)
        group = null
    }

    private fun write(frame: Struct, block: NettyMsgSendCallback.() -> Unit) {
        val callback = NettyMsgSendCallback().apply(block)
        val ch = channel
        // Checks only that the channel is active, not that it is authenticated. With no active
        // channel, the callback fires synchronously on the calling thread with an
        // IllegalStateException.
        if (ch == null || !ch.isActive) {
            callback.fire(false, IllegalStateException("TCP channel is not connected"))
            return
        }
        log("send $frame")
        // The listener runs on the event loop once the write completes; cause is null on success.
        ch.writeAndFlush(frame).addListener { f -> callback.fire(f.isSuccess, f.cause()) }
    }

    private fun log(text: String) {
        if (debug) runCatching { Log.d("NettyProtoBufClient", text) }
    }

    /**
     * Queues the block as a new task on the channel's event loop, so it runs after the current
     * handler method returns, still on the Netty thread.
     */
    private fun post(ctx: ChannelHandlerContext, block: () -> Unit) {
        ctx.executor().execute(block)
    }

    private inner class Handler(private val callback: NettyBindCallback) : SimpleChannelInboundHandler<Struct>() {

        override fun channelActive(ctx: ChannelHandlerContext) {
            // The channel is published only once it is active; until then write() refuses to send.
            channel = ctx.channel()
            log("connected, sending auth")
            // Written directly through ctx with no send callback, because write() would accept it
            // too, since the check there does not involve authentication.
            ctx.writeAndFlush(frame("auth", "content" to authContent))
        }

        override fun channelRead0(ctx: ChannelHandlerContext, msg: Struct) {
            // unBind closes the channel asynchronously: what still arrives after it is dropped.
            if (channel !== ctx.channel()) return
            log("received $msg")
            val fields = msg.fieldsMap
            // Frames whose cmd is missing or unknown are ignored.
            when (fields["cmd"]?.stringValue) {
                "auth" -> if (fields["ok"]?.boolValue == true) {
                    authenticated = true
                    post(ctx, callback.onBindSuccess)
                } else {
                    post(ctx, callback.onAuthError)
                }
                "msg" -> {
                    // The entity is parsed during this read, and only the callback is deferred.
                    val entity = toMsg(fields)
                    post(ctx) { callback.onMessageReceived(entity) }
                }
            }
        }

        override fun userEventTriggered(ctx: ChannelHandlerContext, evt: Any) {
            // Fires after heartbeatSeconds pass with nothing written. With the default of 5, a
            // ping goes out after 5 seconds of write silence, and any other write restarts that
            // timer.
            if (evt is IdleStateEvent && evt.state() == IdleState.WRITER_IDLE) {
                ctx.writeAndFlush(frame("ping"))
            } else {
                super.userEventTriggered(ctx, evt)
            }
        }

        override fun channelInactive(ctx: ChannelHandlerContext) {
            log("closed")
            // State is cleared only if this is still the current channel, so a late close of an
            // older channel cannot wipe out a newer connection.
            if (channel === ctx.channel()) {
                authenticated = false
                channel = null
            }
            post(ctx, callback.onClose)
            // Each connection's loop shuts itself down on close, so this client never reconnects
            // on its own; a new bind is needed.
            ctx.channel().eventLoop().parent().shutdownGracefully(0, 2, TimeUnit.SECONDS)
        }

        override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
            log("error: $cause")
            // Closing leads to channelInactive, which reports onClose; NettyBindCallback has no
            // separate error hook.
            ctx.close()
        }
    }

    companion object {
        /** One protocol frame: a Struct whose "cmd" names it, with the given fields. */
        fun frame(cmd: String, vararg fields: Pair<String, Any?>): Struct {
            val builder = Struct.newBuilder().putFields("cmd", Value.newBuilder().setStringValue(cmd).build())
            for ((key, value) in fields) {
                val v = when (value) {
                    null -> continue
                    is Boolean -> Value.newBuilder().setBoolValue(value)
                    is Number -> Value.newBuilder().setNumberValue(value.toDouble())
                    else -> Value.newBuilder().setStringValue(value.toString())
                }
                // putFields replaces an existing key, so a field named "cmd" would overwrite the
                // command written first.
                builder.putFields(key, v.build())
            }
            return builder.build()
        }

        /** The "msg" frame of one message, both ways. */
        fun msgFrame(msg: NettyMsgEntity) =
            frame("msg", "id" to msg.id, "type" to msg.type, "body" to msg.body, "time" to msg.time, "confirm" to msg.confirm)

        /**
         * Missing or wrongly typed fields fall back to defaults: id and body become null unless
         * they hold strings, type and time become 0, and confirm becomes false. Numbers are
         * truncated, so 3.9 gives type 3.
         */
        fun toMsg(fields: Map<String, Value>) = NettyMsgEntity(
            id = fields["id"]?.takeIf { it.hasStringValue() }?.stringValue,
            type = fields["type"]?.numberValue?.toInt() ?: 0,
            body = fields["body"]?.takeIf { it.hasStringValue() }?.stringValue,
            time = fields["time"]?.numberValue?.toLong() ?: 0,
            confirm = fields["confirm"]?.boolValue ?: false
        )
    }
}
