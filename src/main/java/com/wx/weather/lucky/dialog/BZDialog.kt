package com.wx.weather.lucky.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** The storage permission was refused: offers the app's settings screen. */
class BZDialog(activity: Activity) : HCSettingsDialog(
    activity, "存储权限未开启",
    "设置天气壁纸需要存储权限，您已拒绝授权，可前往应用设置开启。", "去设置"
) {
    override fun onSure() {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        )
    }
}
