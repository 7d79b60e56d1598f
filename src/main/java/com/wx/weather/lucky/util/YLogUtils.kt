package com.wx.weather.lucky.util

import android.util.Log

object YLogUtils {
    @JvmStatic fun e(message: String) {
        Log.e("YLog", message)
    }
}
