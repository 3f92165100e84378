/*
 * Event MainActivity receives: both start actions start work, and ACTION_STOP stops it.
 */
package com.torsavio.module.basecommon.event

/**
 * 首页动作：出车、收车
 */
class MainAction(val action: Action) {

    enum class Action {
        ACTION_START_DIRECTLY,
        ACTION_START,
        ACTION_STOP
    }
}
