/*
 * One shared instance reads longs from the private "sp_utils" preferences file, opening it through
 * the application context on each call.
 */
package com.wx.weather.lucky.util

import android.content.Context
import com.wx.weather.lucky.app.MyApplication

/** A second SharedPreferences file, read for the float-window time. */
class SPUtils private constructor() {
    companion object {
        private val instance = SPUtils()
        @JvmStatic fun getInstance() = instance
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    fun getLong(key: String, defaultValue: Long): Long =
        MyApplication.appContext.getSharedPreferences("sp_utils", Context.MODE_PRIVATE).getLong(key, defaultValue)
}
