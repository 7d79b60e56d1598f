package com.wx.weather.lucky.ui.wb

import android.app.Activity
import android.content.Intent
import com.wx.weather.lucky.util.ToastUtils
import com.wx.weather.lucky.util.WTMmkvUtil

/** Opens the app's web screen. */
object WebHelper {
    fun showWeb(activity: Activity, url: String, title: String) {
        activity.startActivity(
            Intent(activity, HCWebActivity::class.java).putExtra("url", url).putExtra("title", title)
        )
    }

    /** Opens the URL stored under [key]; with none stored, only a toast. */
    fun showWeb1(activity: Activity, key: String, title: String) {
        val url = WTMmkvUtil.getString(key)
        if (url.isNullOrEmpty()) {
            ToastUtils.showShort("暂无链接，请稍后再试")
            return
        }
        showWeb(activity, url, title)
    }
}
