/*
 * Starts the activity registered under a route path, using the current foreground activity as the
 * launcher when there is one.
 */
package com.bralevex.library.baselibrary.utils

import android.content.Intent
import android.os.Bundle
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.util.app.ActivityLifecycleManager

object JumpUtil {

    fun gotoPath(path: String, bundle: Bundle? = null) {
        val context = ActivityLifecycleManager.currentActivity() ?: BaseApplication.getAppContext()
        // A path that is not registered makes RouterUtil throw before anything starts.
        val intent = Intent(context, RouterUtil.getPostcard(path).destination)
        bundle?.let { intent.putExtras(it) }
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, so it
        // is added only in the application-context case.
        if (context === BaseApplication.getAppContext()) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
