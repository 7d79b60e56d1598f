/*
 * Click handler for the battery optimization entry. When both YSky.getYIsShow() and
 * YSky.isYTagApp() return true, it builds a preloaded interstitial through LuckSource and calls
 * activity.requestIgnoreBatteryOptimizations() from the ad's onClose. Otherwise it calls it
 * directly, with no ad.
 */
package com.wx.weather.lucky.ui.mine

import android.view.View
import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource

class BatteryOptimizationClickListener(val activity: HCProtectActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            val bean = YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))
            LuckSource.Builder(activity, bean)
                .setPreload(true)
                .setYResultCallBack(object : YResultCallBack {
                    // Success does nothing here, so the request is made only from onClose.
                    override fun onSuccess() {}

                    override fun onClose() {
                        activity.requestIgnoreBatteryOptimizations()
                    }
                }).builder().load()
        } else {
            activity.requestIgnoreBatteryOptimizations()
        }
    }

}
