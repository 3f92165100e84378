/*
 * Payload of the message list call; MainActivity shows each entry as its title and content on two
 * lines.
 */
package com.torsavio.module.basecommon.response.driver

class MessageListResponse(var list: List<Message>? = null) {

    class Message(var id: String? = null, var title: String? = null, var content: String? = null, var time: Long = 0)
}
