/*
 * Reads and writes the private preferences file app_sp through the application context. Objects
 * are stored as Gson JSON strings and ints directly; writes use apply, so they reach disk
 * asynchronously.
 */
package com.bralevex.library.util.storage

import android.content.Context
import com.bralevex.library.baselibrary.base.BaseApplication
import com.google.gson.Gson

/**
 * SharedPreferences 存取，对象以 Gson 序列化保存
 */
object SPUtil {
    private val gson = Gson()

    private fun sp() = BaseApplication.getAppContext().getSharedPreferences("app_sp", Context.MODE_PRIVATE)

    /**
     * An absent key gives null; otherwise the stored JSON is parsed into clazz.
     */
    fun <T> getObject(key: String, clazz: Class<T>): T? =
        sp().getString(key, null)?.let { gson.fromJson(it, clazz) }

    fun saveObject(key: String, value: Any?) {
        sp().edit().putString(key, gson.toJson(value)).apply()
    }

    fun getInt(key: String, defValue: Int): Int = sp().getInt(key, defValue)

    fun putInt(key: String, value: Int) {
        sp().edit().putInt(key, value).apply()
    }
}
