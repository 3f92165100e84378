package com.torsavio.module.basecommon.entity

/**
 * TCP 推送消息，经 EventBus 分发
 */
data class PushMsgEntity(val type: Int, val body: String?, val time: Long)
