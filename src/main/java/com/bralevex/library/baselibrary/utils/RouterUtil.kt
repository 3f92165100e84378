/*
 * Maps route paths to activity classes by reading the "route" meta-data of each activity in the
 * app's own manifest, once, on the first lookup.
 */
package com.bralevex.library.baselibrary.utils

import android.content.pm.PackageManager
import com.bralevex.library.baselibrary.base.BaseApplication

/**
 * 路由：清单中每个页面以 meta-data "route" 登记其路径
 */
object RouterUtil {

    class Postcard(val path: String, val destination: Class<*>)

    /** 路径 -> 页面类名，从清单读一次 */
    private val routes: Map<String, String> by lazy {
        val context = BaseApplication.getAppContext()
        /**
         * If two activities declare the same route, associate keeps the one listed later.
         */
        context.packageManager.getPackageInfo(
            context.packageName, PackageManager.GET_ACTIVITIES or PackageManager.GET_META_DATA
        ).activities!!.filter { it.metaData?.getString("route") != null }
            .associate { it.metaData.getString("route")!! to it.name }
    }

    /**
     * getValue throws NoSuchElementException for an unknown path, and Class.forName loads the
     * class by its manifest name.
     */
    fun getPostcard(path: String) = Postcard(path, Class.forName(routes.getValue(path)))
}
