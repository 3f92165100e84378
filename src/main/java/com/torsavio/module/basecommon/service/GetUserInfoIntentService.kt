/*
 * Fetches the driver's info and saves it through UserManager only when the code is 0 and data is
 * present. Any other answer logs its message, and network or parsing exceptions are caught and
 * logged. start launches it from the application context, so no activity is needed.
 */
package com.torsavio.module.basecommon.service

import android.app.IntentService
import android.content.Intent
import com.bralevex.library.UserManager
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.log.LogUtil
import com.torsavio.module.basecommon.LxApi

/**
 * 从服务端拉取司机信息并保存
 */
class GetUserInfoIntentService : IntentService("GetUserInfoIntentService") {

    @Deprecated("IntentService")
    override fun onHandleIntent(intent: Intent?) {
        try {
            // execute blocks, which works here because onHandleIntent runs on the IntentService
            // worker thread rather than the main one.
            val body = LxApi.create().getUserInfo().execute().body()
            if (body?.code == 0 && body.data != null) {
                UserManager.getInstance().saveUser(body.data)
            } else {
                LogUtil.e("get user info refused: ", body?.msg)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    companion object {
        fun start() {
            val context = BaseApplication.getAppContext()
            context.startService(Intent(context, GetUserInfoIntentService::class.java))
        }
    }
}
