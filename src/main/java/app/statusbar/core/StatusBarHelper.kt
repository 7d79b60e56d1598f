package app.statusbar.core

import android.app.Activity
import com.wx.weather.lucky.util.WTStatusBarUtil

/** Status bar icons of an activity's window: dark on light pages, light on dark ones. */
class StatusBarHelper private constructor(private val activity: Activity) {
    private var darkFont = false

    companion object {
        @JvmStatic fun getInstance(activity: Activity) = StatusBarHelper(activity)
    }

    fun setDarkFont(dark: Boolean) = apply { darkFont = dark }

    fun init() {
        WTStatusBarUtil.darkMode(activity, darkFont)
    }
}
