/*
 * Holds the chosen navigation type; a new instance starts at INSIDE.
 */
package com.torsavio.module.basecommon.config

class NavSettingConfig(var navType: NavType = NavType.INSIDE)
