/*
 * Handles the check-for-update tap. It logs the Umeng event "jcgx" on every tap, then calls
 * activity.checkupdate(), either after the interstitial closes or at once when the YSky checks
 * fail.
 */
package com.wx.weather.lucky.ui.mine

import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.umeng.analytics.MobclickAgent
import com.wx.weather.lucky.util.WTRxUtils

class CheckUpdateClick(private val activity: HCProtectActivity) : WTRxUtils.OnEvent {
    override fun onEventClick() {
        MobclickAgent.onEvent(activity, "jcgx")
        // When ads are enabled, an interstitial is shown first and the check runs once it closes
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            LuckSource.Builder(
                activity, YSky.findXBeanByPositionId(
                    YSky.decode(
                        YSky.XT_INTERSTITIAL
                    )
                )
            )
                .setPreload(true)
                .setYResultCallBack(object : YResultCallBack {
                    override fun onClose() {
                        activity.checkupdate()
                    }

                    // Empty on purpose here: the update check is tied only to onClose, so a load
                    // that never closes never checks.
                    override fun onSuccess() {}
                })
                .builder()
                .load()
        } else
            activity.checkupdate()

    }

}
