/*
 * Handles the tap on the personal-information list entry. It calls WebHelper.showWeb1 with the key
 * "detailed_list_agreement" and the title 收集个人信息明示清单 (explicit list of collected personal
 * information), either after an interstitial closes or at once when the YSky checks fail. Unlike
 * the privacy and user-agreement entries, no analytics event is sent.
 */
package com.wx.weather.lucky.ui.mine

import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.wx.weather.lucky.ui.wb.WebHelper
import com.wx.weather.lucky.util.WTRxUtils

class PersonalInfoListClick(private val activity: HCProtectActivity) : WTRxUtils.OnEvent {
    override fun onEventClick() {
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
                            "detailed_list_agreement",
                            "收集个人信息明示清单"
                        )
                    }

                    // Left empty; showing the page depends only on onClose being called.
                    override fun onSuccess() {}
                })
                .builder()
                .load()
        } else
            WebHelper.showWeb1(
                activity,
                "detailed_list_agreement",
                "收集个人信息明示清单"
            )
    }

}
