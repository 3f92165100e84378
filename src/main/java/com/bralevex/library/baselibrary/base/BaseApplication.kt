/*
 * Stores this Application for static context access and registers ActivityLifecycleManager for
 * activity callbacks. getAppContext throws UninitializedPropertyAccessException if it is called
 * before onCreate has run.
 */
package com.bralevex.library.baselibrary.base

import android.app.Application
import android.content.Context
import com.bralevex.library.util.app.ActivityLifecycleManager

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        registerActivityLifecycleCallbacks(ActivityLifecycleManager)
    }

    companion object {
        private lateinit var app: Application

        @JvmStatic
        fun getAppContext(): Context = app
    }
}
