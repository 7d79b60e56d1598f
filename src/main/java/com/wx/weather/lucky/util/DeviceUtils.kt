/*
 * Returns the device maker as given by Build.MANUFACTURER.
 */
package com.wx.weather.lucky.util

import android.os.Build

object DeviceUtils {
    @JvmStatic fun getManufacturer(): String = Build.MANUFACTURER
}
