/*
 * Keeps one lazily created instance that manages a single Netty protobuf TCP client for the
 * logged-in user. bind builds the client from the environment's host and port plus an auth string,
 * registers lifecycle callbacks, and turns incoming messages into PushMsgEntity events on
 * EventBus, acknowledging confirm-flagged messages first. send, sendWithCallback and
 * reportLocation all go through the same client field, so they do nothing before bind has run for
 * a logged-in user or after unbind clears it. reportLocation checks settings, login and driver
 * status, then picks a location message builder by the user's work status.
 */
package com.torsavio.module.basecommon.tcp

import android.content.Context
import androidx.annotation.Keep
import com.torsavio.module.basecommon.entity.PushMsgEntity
import com.torsavio.module.basecommon.event.TcpConnectedEvent
import com.torsavio.module.basecommon.service.GetUserInfoIntentService
import com.bralevex.library.UserManager
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.config.ParamConfig
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.log.LogUtil
import com.bralevex.library.netty.callback.NettyMsgSendCallback
import com.bralevex.library.netty.data.NettyMsgEntity
import com.bralevex.library.netty.protobuf.NettyProtoBufClient
import org.greenrobot.eventbus.EventBus

class TcpUtil private constructor() {

    /**
     * Null before bind and after unbind; every use goes through a safe call, so with no client,
     * messages are dropped and their callbacks never run.
     */
    private var client: NettyProtoBufClient? = null
    private val TAG = "TCP"


    /**
     * Acts only when a user is logged in; it builds a fresh client, stores it in the field, then
     * binds it, so the callbacks below reach the client through that field.
     */
    fun bind(context: Context) {
        if (UserManager.getInstance().isLogin()) {
            val host = EnvConfigManager.getTcpHost()
            val port = EnvConfigManager.getTcpPort()
            val uid = UserManager.getInstance().getUserEntity().getUid()
            // Joins brand number, token and uid with '@'; for example, brand "B1", token "tk" and
            // uid "42" give "B1@tk@42".
            val authContent = ParamConfig.brandNo + "@" + UserManager.getInstance().getUserEntity().getToken() +
                "@" + uid

            client = NettyProtoBufClient.Builder()
                .enableDebug(false)
                .setAuthContent(authContent)
                .setHost(host, port)
                .setHeartbeatInterval(5)
                .build()

            // Each block in this lambda registers the handler the client runs on the matching
            // connection event.
            client?.bind(context) {

                bindSuccess {
                    LogUtil.i(TAG, "bindSuccess")
                    // Subscribers learn that the connection is ready only through this
                    // TcpConnectedEvent.
                    EventBus.getDefault().post(TcpConnectedEvent())

                    // Registers a listener with the shared ConnectionStateManager on each
                    // successful bind.
                    ConnectionStateManager.getInstance().setListener(object : ConnectionStateListener {
                        override fun onStateChanged(stateCode: Int) {

                        }
                    })

                }

                bindFail {
                    LogUtil.i(TAG, "bindFail")
                }

                // On an authentication failure this starts GetUserInfoIntentService; the client is
                // left in place and no rebind happens here.
                authError {
                    LogUtil.i(TAG, "authError")
                    GetUserInfoIntentService.start()
                }

                messageReceived {
                    LogUtil.i(TAG, "onMessageReceived:", it)

                    // 需要确认的消息先回执 ACK，成功后再分发
                    if (it.confirm) {
                        // Inside onResult, it still refers to the received message, because the
                        // result lambda names its own parameters; if the ACK fails, the message is
                        // never posted.
                        client?.sendAck(it.id) {
                            onResult { result, throwable ->
                                if (result) {
                                    postPushMessage(it)
                                }
                            }
                        }
                    } else {
                        // Messages without the confirm flag are posted straight away.
                        postPushMessage(it)
                    }
                }

                close {
                    LogUtil.i(TAG, "close")
                }

            }

            LogUtil.i(TAG, "bind tcp uid: ", uid)

        }
    }

    /**
     * Only type, body and time are copied, so subscribers never see the message id or its confirm
     * flag.
     */
    private fun postPushMessage(msgEntity: NettyMsgEntity) {

        EventBus.getDefault().post(PushMsgEntity(msgEntity.type, msgEntity.body, msgEntity.time))

    }

    /**
     * With no client this only reassigns null; afterwards isConnected returns false and sends do
     * nothing until bind runs again.
     */
    fun unbind(context: Context) {
        client?.unBind(context)
        client = null
    }

    /**
     * Sends without a caller callback and only logs whether delivery succeeded.
     */
    fun send(msgEntity: NettyMsgEntity) {

        sendWithCallback(msgEntity) {
            onResult { result, throwable ->
                if (result) {
                    LogUtil.i(TAG, "send success --> $msgEntity")
                } else {
                    LogUtil.i(TAG, "send fail --> $msgEntity")
                }
            }
        }
    }

    /**
     * The callback runs only if a client exists.
     */
    fun sendWithCallback(msgEntity: NettyMsgEntity, callback: NettyMsgSendCallback.() -> Unit) {
        client?.sendMsg(msgEntity, false, callback)
    }


    /**
     * Checks run in order: reporting enabled, user logged in, driver status NORMAL; the first
     * check that fails returns without sending.
     */
    fun reportLocation(locationEntity: VenusLocation) {

        if (!UserManager.getInstance().isReportLocationEnabled()) {
            return
        }
        val context = BaseApplication.getAppContext()
        val userEntity = UserManager.getInstance().getUserEntity()

        if (!UserManager.getInstance().isLogin()) {
            return
        }

        if (userEntity.getDriverStatus() != UserEntity.DriverStatus.NORMAL.getState()) {
            return
        }

        when (UserManager.getInstance().getWorkStatus()) {
            UserEntity.WorkStatus.ON_SERVICE -> {
                // In service, a message is sent only when a current order exists and passes the
                // status condition below; otherwise nothing is sent or logged.
                val orderEntity = UserManager.getInstance().getCurrentOrder()

                // 订单行程上传条件：订单存在 && 订单状态不是 9 或 0
                if (orderEntity != null && orderEntity.orderStatus != 9 && orderEntity.orderStatus != 0) {
                    val msgEntity =
                        TcpMsgBuilder.createOrderLocationMsg(
                            context,
                            orderEntity,
                            userEntity,
                            locationEntity
                        )

                    sendWithCallback(msgEntity) {
                        onResult { result, throwable ->
                            if (result) {
                                LogUtil.i(TAG, "send success --> $msgEntity")
                            } else {
                                LogUtil.i(TAG, "send fail --> $msgEntity")
                            }
                        }
                    }
                }
            }

            // ONLINE and OFFLINE each build their own message type from the user and the location,
            // with no order data.
            UserEntity.WorkStatus.ONLINE -> {
                val msgEntity =
                    TcpMsgBuilder.createOnlineLocationMsg(
                        context,
                        userEntity,
                        locationEntity
                    )

                sendWithCallback(msgEntity) {
                    onResult { result, throwable ->
                        if (result) {
                            LogUtil.i(TAG, "send success --> $msgEntity")
                        } else {
                            LogUtil.i(TAG, "send fail --> $msgEntity")
                        }
                    }
                }

            }

            UserEntity.WorkStatus.OFFLINE -> {
                val msgEntity =
                    TcpMsgBuilder.createOfflineLocationMsg(
                        context,
                        userEntity,
                        locationEntity
                    )

                sendWithCallback(msgEntity) {
                    onResult { result, throwable ->
                        if (result) {
                            LogUtil.i(TAG, "send success --> $msgEntity")
                        } else {
                            LogUtil.i(TAG, "send fail --> $msgEntity")
                        }
                    }
                }
            }


            // Both unknown statuses log an error and send nothing.
            UserEntity.WorkStatus.UNKNOWN_INITIATIVE, UserEntity.WorkStatus.UNKNOWN_PASSIVE -> {
                LogUtil.e("司机状态未知，TCP 暂停上传位置信息")
            }


        }


    }


    /**
     * False when no client is bound or when the client reports itself disconnected.
     */
    fun isConnected(): Boolean {
        return client?.isConnected() ?: false
    }

    @Keep
    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so the first getInstance call creates exactly
         * one instance even across threads.
         */
        private val instanceLazy = lazy { TcpUtil() }

        fun getInstance(): TcpUtil {
            return instanceLazy.value
        }
    }
}
