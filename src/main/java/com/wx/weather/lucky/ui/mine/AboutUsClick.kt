/*
 * Handles the about-us tap on HCProtectActivity. It records an analytics event on every tap, then
 * either loads an interstitial or goes straight on when either YSky check is false. Both paths
 * make the same call with the activity, HCAboutUsActivity and an empty array, so a change to one
 * path must be copied to the other.
 */
package com.wx.weather.lucky.ui.mine

import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.umeng.analytics.MobclickAgent
import com.wx.weather.lucky.util.WTRxUtils
import u7ac8u77e1u8836u9b1au9c45.u8836u9c45u9f15.u8836u9c45u9f15.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15

class AboutUsClick(val activity: HCProtectActivity) : WTRxUtils.OnEvent {
    override fun onEventClick() {
        // Logged before the branch, so the Umeng event "gywm" is counted on every tap, with or
        // without an ad.
        MobclickAgent.onEvent(activity, "gywm")
        // When ads are enabled, an interstitial is shown first and the page opens once it closes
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
                        u8836u9c45u9f15.貜齇蠶癵鼕蠶籲龘(activity, HCAboutUsActivity::class.java, arrayOf())
                    }

                    // Success does nothing here; the page call sits only in onClose, so if no
                    // close is reported the page never opens.
                    override fun onSuccess() {}
                })
                .builder()
                .load()
        } else
            u8836u9c45u9f15.貜齇蠶癵鼕蠶籲龘(activity, HCAboutUsActivity::class.java, arrayOf())
    }

}
