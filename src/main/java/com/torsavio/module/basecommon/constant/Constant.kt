/*
 * Holds app-wide constants in one singleton, grouped by purpose as compile-time constants inside
 * companion objects of nested interfaces. Callers reach them through the full path, such as
 * Constant.PreferenceKeys.USER_KEY, and nothing here holds state or runs logic.
 */
package com.torsavio.module.basecommon.constant

object Constant {

    interface MapPackages {
        companion object {
            // 高德地图包名
            const val AUTONAVI_PACKAGE = "com.autonavi.minimap"

            // 百度地图包名
            const val BAIDU_PACKAGE = "com.baidu.BaiduMap"
        }
    }


    /**
     * Each value is the literal key under which a preference is stored and read, so changing a
     * string leaves data saved under the old key unreachable.
     */
    interface PreferenceKeys {
        companion object {
            const val USER_KEY = "user"

            const val ENV_KEY = "env"

            const val B_A_KEY = "b_a"

            const val B_B_KEY = "b_b"

            const val P_S_KEY = "p_s"

            const val N_S_KEY = "n_s"

            const val COMMON_CONFIG_KEY = "common_config"

            const val NEW_MESSAGE_KEY = "new_message"

            const val PROMPT_HEALTH_REPORT_KEY = "PROMPT_HEALTH_REPORT"

            const val OBJECT_AD_KEY = "OBJECT_AD"

            const val PROMPT_HEALTH_COMMITMENT_KEY = "PROMPT_HEALTH_COMMITMENT"

            const val BILL_CONFIG_KEY = "bill_config"

            const val NAV_SETTING_CONFIG_KEY = "nav_setting_config"

            /**
             * 悬浮窗在屏幕中x位置
             */
            const val WINDOW_X_KEY = "WINDOW_X"

            /**
             * 悬浮窗在屏幕中y位置
             */
            const val WINDOW_Y_KEY = "WINDOW_Y"

            /**
             * Unlike the const keys, homeAddress and location are plain vals, so they are read
             * through the companion property at runtime instead of being inlined at call sites.
             */
            val homeAddress = "homeAddress"

            val location = "location"

            const val WINDOW_TIP_DATE_KEY = "WINDOW_TIP_DATE"
        }
    }


    interface NaviTag {
        companion object {
            const val NAVI_TAG = "NAVI_TAG"
        }
    }

    interface PrivacyUrls {
        companion object {
            const val PERSONAL_INFORMATION_URL: String =
                "https://m.mobility.example/app-agreement/personal_information/index.html"
        }
    }

    interface BroadcastActions {
        companion object {
            /**
             * A broadcast only reaches a receiver whose filter uses the identical action string,
             * so sender and receiver must share these constants.
             */
            const val MEDIA_VOLUME_CHANGED_ACTION = "cn.skio.ldcx.driver.action.media_volume_changed"

            const val ANDROID_VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"

            const val GPS_SIGNAL_CHANGED_ACTION = "cn.skio.ldcx.driver.action.gps_signal_changed"
        }
    }

    /**
     * Groups String source names with Int type codes, which share this scope without any link
     * between them.
     */
    interface SourceType {
        companion object {
            const val VOLUME_SOURCE: String = "volume"

            const val GPS_SOURCE: String = "gps"

            const val TYPE_1 = 1

            const val TYPE_2 = 2

            const val TYPE_3 = 3

            const val TYPE_4 = 4

            const val TYPE_5 = 5

            const val TYPE_6 = 6

            const val TYPE_7 = 7
        }
    }


    interface RequestCode {
        companion object {
            /**
             * The four codes are distinct, so a result handler can tell apart which request
             * returned.
             */
            const val REQUEST_1101 = 1101

            const val REQUEST_1102 = 1102

            const val REQUEST_1103 = 1103

            const val REQUEST_1104 = 1104
        }
    }

    interface ToggleState {
        companion object {
            const val STATE_0 = 0
            const val STATE_1 = 1
            const val STATE_2 = 2
        }
    }

    /**
     * 发送订单种类
     */
    enum class SendOrderType(var type: Int) {
        /**
         * Each constant carries its Int code in type, NORMAL 0 and RELAY 1; finding a constant
         * from a code means scanning values() for a matching type.
         */
        NORMAL(0),
        RELAY(1);
    }


}
