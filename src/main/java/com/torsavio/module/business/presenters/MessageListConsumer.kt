/*
 * Hands each message list response to the held MainActivity for display.
 */
package com.torsavio.module.business.presenters

import com.torsavio.module.basecommon.response.driver.MessageListResponse
import com.torsavio.module.business.ui.activity.MainActivity

/**
 * 消息列表响应消费者：
 * 接收消息列表响应并交给界面显示。
 */
class MessageListConsumer(private val activity: MainActivity) : (MessageListResponse?) -> Unit {
    /**
     * 处理消息列表响应并更新界面。
     * 参数：
     * - response：消息列表响应对象
     * 返回：无
     */
    override fun invoke(response: MessageListResponse?) {
        // Null is not filtered out here, so the activity receives a null response as is.
        activity.showMessageList(response)
    }
}
