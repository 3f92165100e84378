/*
 * Speech rate and pitch payload; either stays null when absent from the response.
 */
package com.torsavio.module.basecommon.response.driver

class TTsConfigResponse(var speechRate: Float? = null, var pitch: Float? = null)
