// Stand-in for the app server, for tests and the start command: the shapes of stubs/data.json.
package stubs

import com.bralevex.library.netty.data.NettyMsgEntity

data class StubDriver(
    var uid: Long = 0,
    var token: String = "",
    var brand: String = "",
    var driverStatus: Int = 0,
    var workStatus: String = "OFFLINE",
    var reportLocation: Boolean = false
)

data class StubAd(var title: String? = null, var url: String? = null)

data class StubMessage(var id: String? = null, var title: String? = null, var content: String? = null, var time: Long = 0)

data class StubOrder(var orderNo: String? = null, var driverNo: String? = null, var orderStatus: Int = 0)

data class StubWorkStart(var normalOrder: Boolean = false, var relayOrder: Boolean = false, var voice: Boolean = false)

class StubData(
    var driver: StubDriver = StubDriver(),
    var ads: MutableList<StubAd> = mutableListOf(),
    var messages: MutableList<StubMessage> = mutableListOf(),
    var healthRule: MutableMap<String, Any?> = mutableMapOf(),
    var naviSetting: MutableMap<String, Any?> = mutableMapOf(),
    var ttsConfig: MutableMap<String, Any?> = mutableMapOf(),
    var order: StubOrder? = null,
    var pushQueue: MutableList<NettyMsgEntity> = mutableListOf()
)
