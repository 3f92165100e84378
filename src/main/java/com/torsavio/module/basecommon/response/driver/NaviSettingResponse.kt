/*
 * Payload of the navigation setting call; the flag stays null when the response omits it.
 */
package com.torsavio.module.basecommon.response.driver

class NaviSettingResponse(var otherNevigationSwitchEnable: Boolean? = null)
