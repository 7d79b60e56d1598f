package com.wx.weather.lucky.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings

object WTLockUtil {
    /** Whether the device has a usage-access settings screen. */
    fun isNoOption(context: Context) = context.packageManager.queryIntentActivities(
        Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY
    ).isNotEmpty()

    /** Whether the usage-stats app-op is allowed for this app. */
    @Suppress("DEPRECATION")
    fun isStatAccessPermissionSet(context: Context): Boolean {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, context.applicationInfo.uid, context.packageName) ==
                AppOpsManager.MODE_ALLOWED
    }
}
