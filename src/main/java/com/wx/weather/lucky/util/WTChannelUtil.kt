package com.wx.weather.lucky.util

import android.content.Context
import android.content.pm.PackageManager

object WTChannelUtil {
    /** The channel the manifest's UMENG_CHANNEL meta-data names, or "" without one. */
    @JvmStatic fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("UMENG_CHANNEL") ?: ""
    }
}
