// Stand-in for the app server (HTTP API and TCP push) on 127.0.0.1, for tests and the start command.
package stubs

import com.bralevex.library.netty.data.NettyMsgEntity
import com.bralevex.library.netty.protobuf.NettyProtoBufClient.Companion.frame
import com.bralevex.library.netty.protobuf.NettyProtoBufClient.Companion.msgFrame
import com.bralevex.library.netty.protobuf.NettyProtoBufClient.Companion.toMsg
import com.google.gson.GsonBuilder
import com.google.protobuf.Struct
import com.google.protobuf.Value
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

class StubServer(dataFile: File = File("stubs/data.json")) {

    private val gson = GsonBuilder().serializeNulls().create()
    private val data: StubData = dataFile.reader(Charsets.UTF_8).use { gson.fromJson(it, StubData::class.java) }

    @Volatile
    var driver: StubDriver = data.driver

    @Volatile
    var ads: MutableList<StubAd> = data.ads

    @Volatile
    var messages: MutableList<StubMessage> = data.messages

    @Volatile
    var healthRule: MutableMap<String, Any?> = data.healthRule

    @Volatile
    var naviSetting: MutableMap<String, Any?> = data.naviSetting

    @Volatile
    var ttsConfig: MutableMap<String, Any?> = data.ttsConfig

    @Volatile
    var order: StubOrder? = data.order

    @Volatile
    var workStart: StubWorkStart? = null

    @Volatile
    var closeAfterConfirmPush = false

    val pushQueue = CopyOnWriteArrayList(data.pushQueue)
    val acks = CopyOnWriteArrayList<String>()
    val received = CopyOnWriteArrayList<NettyMsgEntity>()
    val auths = CopyOnWriteArrayList<String>()
    val pings = AtomicInteger()

    var httpPort = 0
        private set
    var tcpPort = 0
        private set

    private var http: HttpServer? = null
    private var tcp: ServerSocket? = null
    private val connections = CopyOnWriteArrayList<Connection>()

    fun start(httpPort: Int = 0, tcpPort: Int = 0): StubServer {
        val loopback = InetAddress.getByName("127.0.0.1")
        val server = HttpServer.create(InetSocketAddress(loopback, httpPort), 0)
        server.createContext("/") { handle(it) }
        server.start()
        http = server
        this.httpPort = server.address.port
        val socket = ServerSocket(tcpPort, 50, loopback)
        tcp = socket
        this.tcpPort = socket.localPort
        thread(isDaemon = true, name = "stub-tcp-accept") {
            while (!socket.isClosed) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                thread(isDaemon = true, name = "stub-tcp-conn") { serve(Connection(client)) }
            }
        }
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
        tcp?.close()
        tcp = null
        connections.forEach { it.close() }
        connections.clear()
    }

    fun push(msg: NettyMsgEntity) = synchronized(pushQueue) {
        pushQueue.add(msg)
        connections.filter { it.authed }.forEach { runCatching { deliver(it, msg) } }
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val reply = if (exchange.requestHeaders.getFirst("token") != driver.token) {
                envelope(401, "token无效", null)
            } else {
                synchronized(this) { answer("${exchange.requestMethod} ${exchange.requestURI.path}", body) }
            }
            if (reply == null) respond(exchange, 404, """{"code":404,"msg":"not found","data":null}""")
            else respond(exchange, 200, gson.toJson(reply))
        } catch (e: Exception) {
            respond(exchange, 500, gson.toJson(envelope(500, e.toString(), null)))
        } finally {
            exchange.close()
        }
    }

    private fun answer(route: String, body: String): Map<String, Any?>? = when (route) {
        "GET /driver/ads" -> ok(mapOf("ads" to ads))
        "GET /driver/health/rule" -> ok(healthRule)
        "GET /driver/navi/setting" -> ok(naviSetting)
        "GET /driver/messages" -> ok(mapOf("list" to messages))
        "GET /driver/tts/config" -> ok(ttsConfig)
        "GET /driver/status" -> order.let {
            ok(mapOf("orderNo" to it?.orderNo, "driverNo" to it?.driverNo, "orderStatus" to it?.orderStatus))
        }
        "GET /driver/info" -> ok(driver)
        "POST /driver/work/start" -> workStart(body)
        "POST /driver/work/stop" -> {
            driver.workStatus = "OFFLINE"
            ok(mapOf("msg" to "收车成功", "workStatus" to "OFFLINE"))
        }
        else -> null
    }

    private fun workStart(body: String): Map<String, Any?> {
        workStart = gson.fromJson(body, StubWorkStart::class.java)
        val current = order
        return when {
            current != null && current.orderStatus !in listOf(0, 9, -1) ->
                ok(mapOf("msg" to "您有进行中的订单", "order" to current))
            driver.driverStatus != 0 -> envelope(403, "账号已被冻结，无法出车", null)
            else -> {
                driver.workStatus = "ONLINE"
                ok(mapOf("msg" to "出车成功", "workStatus" to "ONLINE"))
            }
        }
    }

    private fun ok(data: Any?) = envelope(0, "ok", data)

    private fun envelope(code: Int, msg: String, data: Any?) = mapOf("code" to code, "msg" to msg, "data" to data)

    private fun respond(exchange: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun serve(conn: Connection) {
        connections.add(conn)
        try {
            val input = conn.socket.getInputStream()
            while (true) {
                val fields = (Struct.parseDelimitedFrom(input) ?: break).fieldsMap
                val cmd = text(fields["cmd"])
                if (!conn.authed && cmd != "auth") break
                when (cmd) {
                    "auth" -> {
                        val content = text(fields["content"]) ?: ""
                        auths.add(content)
                        val expected = driver.let { "${it.brand}@${it.token}@${it.uid}" }
                        if (content != expected) {
                            conn.send(frame("auth", "ok" to false))
                            break
                        }
                        conn.send(frame("auth", "ok" to true))
                        synchronized(pushQueue) {
                            pushQueue.forEach { deliver(conn, it) }
                            conn.authed = true
                        }
                    }
                    "ping" -> {
                        pings.incrementAndGet()
                        conn.send(frame("pong"))
                    }
                    "ack" -> {
                        val id = text(fields["id"]) ?: ""
                        acks.add(id)
                        pushQueue.removeIf { it.id == id }
                    }
                    "msg" -> received.add(toMsg(fields))
                }
            }
        } catch (_: Exception) {
        } finally {
            connections.remove(conn)
            conn.close()
        }
    }

    private fun deliver(conn: Connection, msg: NettyMsgEntity) {
        val frame = msgFrame(msg)
        if (msg.confirm && closeAfterConfirmPush) {
            conn.send(frame, CORRUPT_FRAME)
            conn.close()
            return
        }
        conn.send(frame)
        if (!msg.confirm) pushQueue.removeIf { it === msg }
    }

    private fun text(value: Value?) = value?.takeIf { it.hasStringValue() }?.stringValue

    private class Connection(val socket: Socket) {
        @Volatile
        var authed = false

        fun send(frame: Struct, tail: ByteArray = ByteArray(0)) = synchronized(this) {
            val bytes = ByteArrayOutputStream().also { frame.writeDelimitedTo(it) }.toByteArray() + tail
            socket.getOutputStream().write(bytes)
        }

        fun close() {
            runCatching { socket.close() }
        }
    }

    private companion object {
        val CORRUPT_FRAME = ByteArray(5) { 0xFF.toByte() }
    }
}
