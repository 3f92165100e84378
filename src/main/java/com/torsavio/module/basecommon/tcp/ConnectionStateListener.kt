/*
 * Receives an integer state code whenever a connection's state changes.
 */
package com.torsavio.module.basecommon.tcp

interface ConnectionStateListener {
    fun onStateChanged(stateCode: Int)
}
