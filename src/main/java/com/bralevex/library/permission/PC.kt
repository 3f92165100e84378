package com.bralevex.library.permission

/**
 * 权限说明：标题与内容
 */
class PC(val title: String, val content: String)
