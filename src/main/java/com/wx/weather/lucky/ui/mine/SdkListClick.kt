/*
 * Handles the third-party SDK list tap. It calls WebHelper.showWeb1 with the key
 * "sdk_list_agreement" and the title 第三方SDK列表 (third-party SDK list), after the interstitial
 * closes or immediately when the YSky checks fail. No analytics event is logged for this entry,
 * and both branches repeat the same arguments.
 */
package com.wx.weather.lucky.ui.mine

import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.wx.weather.lucky.ui.wb.WebHelper
import com.wx.weather.lucky.util.WTRxUtils

class SdkListClick(private val activity: HCProtectActivity) : WTRxUtils.OnEvent {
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
                            "sdk_list_agreement",
                            "第三方SDK列表"
                        )
                    }

                    // Empty, so the list appears only when onClose is reported.
                    override fun onSuccess() {}
                })
                .builder()
                .load()
        } else
            WebHelper.showWeb1(activity, "sdk_list_agreement", "第三方SDK列表")
    }

}
