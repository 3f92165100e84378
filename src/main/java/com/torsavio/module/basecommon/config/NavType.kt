/*
 * Navigation targets; INSIDE is the default NavSettingConfig starts with.
 */
package com.torsavio.module.basecommon.config

/**
 * 导航方式：应用内导航或外部地图
 */
enum class NavType {
    INSIDE,
    AUTONAVI,
    BAIDU
}
