/*
 * Builds TCP location messages. Each public builder only picks a message type; locationMsg puts
 * the user's uid, an optional order number and the fix fields into a JSON body. Every message gets
 * a random UUID id and the build time.
 */
package com.torsavio.module.basecommon.tcp

import android.content.Context
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.netty.data.NettyMsgEntity
import com.google.gson.Gson
import com.torsavio.module.basecommon.response.order.OrderEntity
import java.util.UUID

/**
 * 组装 TCP 位置上报消息
 */
object TcpMsgBuilder {
    const val TYPE_ONLINE_LOCATION = 101
    const val TYPE_OFFLINE_LOCATION = 102
    const val TYPE_ORDER_LOCATION = 103

    private val gson = Gson()

    /**
     * Only order messages carry orderNo; the other two pass null, and Gson's default of skipping
     * nulls leaves that key out of their JSON.
     */
    fun createOrderLocationMsg(context: Context, order: OrderEntity, user: UserEntity, location: VenusLocation) =
        locationMsg(TYPE_ORDER_LOCATION, user, location, order.orderNo)

    fun createOnlineLocationMsg(context: Context, user: UserEntity, location: VenusLocation) =
        locationMsg(TYPE_ONLINE_LOCATION, user, location, null)

    fun createOfflineLocationMsg(context: Context, user: UserEntity, location: VenusLocation) =
        locationMsg(TYPE_OFFLINE_LOCATION, user, location, null)

    private fun locationMsg(type: Int, user: UserEntity, location: VenusLocation, orderNo: String?): NettyMsgEntity {
        val body = mapOf(
            "uid" to user.getUid(),
            "orderNo" to orderNo,
            "latitude" to location.latitude,
            "longitude" to location.longitude,
            "speed" to location.speed,
            "bearing" to location.bearing,
            "accuracy" to location.accuracy,
            "time" to location.time
        )
        // A fresh UUID keeps ids distinct even for identical fixes; this timestamp is the build
        // time, separate from the fix time inside the body.
        return NettyMsgEntity(UUID.randomUUID().toString(), type, gson.toJson(body), System.currentTimeMillis(), false)
    }
}
