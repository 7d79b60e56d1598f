package com.wx.weather.lucky.util

import android.content.Context
import android.content.SharedPreferences
import com.wx.weather.lucky.app.MyApplication

/**
 * The app's key-value store. MMKV's native library cannot load on the JVM, so the values live in
 * SharedPreferences. getBoolean answers false for an absent key, getBooleanNew true.
 */
object WTMmkvUtil {
    private fun prefs(): SharedPreferences =
        MyApplication.appContext.getSharedPreferences("wt_mmkv", Context.MODE_PRIVATE)

    @JvmStatic fun set(key: String, value: String?) = prefs().edit().putString(key, value).apply()
    @JvmStatic fun set(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()
    @JvmStatic fun set(key: String, value: Int) = prefs().edit().putInt(key, value).apply()
    @JvmStatic fun setLong(key: String, value: Long) = prefs().edit().putLong(key, value).apply()

    @JvmStatic fun getString(key: String): String? = prefs().getString(key, null)
    @JvmStatic fun getBoolean(key: String) = prefs().getBoolean(key, false)
    @JvmStatic fun getBooleanNew(key: String) = prefs().getBoolean(key, true)
    @JvmStatic @JvmOverloads fun getInt(key: String, defaultValue: Int = 0) = prefs().getInt(key, defaultValue)
    @JvmStatic @JvmOverloads fun getLong(key: String, defaultValue: Long = 0L) = prefs().getLong(key, defaultValue)
}
