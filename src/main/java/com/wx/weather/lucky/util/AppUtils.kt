/*
 * Reads this app's version name from the package manager, giving "" when none is set.
 */
package com.wx.weather.lucky.util

import com.wx.weather.lucky.app.MyApplication

object AppUtils {
    @JvmStatic fun getAppVersionName(): String {
        val context = MyApplication.appContext
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
