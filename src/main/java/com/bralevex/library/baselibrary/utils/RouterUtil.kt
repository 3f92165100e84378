package com.bralevex.library.baselibrary.utils

import android.content.pm.PackageManager
import com.bralevex.library.baselibrary.base.BaseApplication

/**
 * 路由：清单中每个页面以 meta-data "route" 登记其路径
 */
object RouterUtil {

    class Postcard(val path: String, val destination: Class<*>)

    fun getPostcard(path: String): Postcard {
        val context = BaseApplication.getAppContext()
        val activities = context.packageManager.getPackageInfo(
            context.packageName, PackageManager.GET_ACTIVITIES or PackageManager.GET_META_DATA
        ).activities
        val info = activities!!.first { it.metaData?.getString("route") == path }
        return Postcard(path, Class.forName(info.name))
    }
}
