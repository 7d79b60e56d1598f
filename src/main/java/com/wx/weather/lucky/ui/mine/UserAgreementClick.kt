/*
 * Handles the user-agreement tap. It logs the Umeng event "yhxy" on every tap, then calls
 * WebHelper.showWeb1 with the key "user_agreement" and the title 用户协议 (user agreement), either
 * after the interstitial closes or at once when either YSky check is false. Both branches repeat
 * these arguments, so change them together.
 */
package com.wx.weather.lucky.ui.mine

import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.umeng.analytics.MobclickAgent
import com.wx.weather.lucky.ui.wb.WebHelper
import com.wx.weather.lucky.util.WTRxUtils

class UserAgreementClick(private val activity: HCProtectActivity) : WTRxUtils.OnEvent {
    override fun onEventClick() {
        MobclickAgent.onEvent(activity, "yhxy")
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
                        WebHelper.showWeb1(
                            activity,
                            "user_agreement",
                            "用户协议"
                        )
                    }

                    // Success is ignored; the agreement page is shown only from onClose.
                    override fun onSuccess() {}
                })
                .builder()
                .load()
        } else
            WebHelper.showWeb1(activity, "user_agreement", "用户协议")
    }

}
