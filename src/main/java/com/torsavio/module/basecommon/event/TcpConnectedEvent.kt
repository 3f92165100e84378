/*
 * Empty event class; it has no fields, so its type is its only information.
 */
package com.torsavio.module.basecommon.event

class TcpConnectedEvent
