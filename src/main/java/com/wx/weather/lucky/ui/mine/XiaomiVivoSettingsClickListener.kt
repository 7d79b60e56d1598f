/*
 * Click handler that opens a manufacturer-specific manager screen, optionally after an
 * interstitial. It checks activity.manufacturer against the "Xiaomi" literal and then the "vivo"
 * literal, in that order. After that it always posts HCUsageDialogActivity on activity.mHandler to
 * start 500 ms later.
 */
package com.wx.weather.lucky.ui.mine

import android.content.Intent
import android.view.View
import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.wx.weather.lucky.util.WTAppRomutils
import u8c9cu9b1au9dd9.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9b1au8836u77e1u7cf4_2

class XiaomiVivoSettingsClickListener(val activity: HCProtectActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            val bean = YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))
            LuckSource.Builder(activity, bean)
                .setPreload(true)
                .setYResultCallBack(object : YResultCallBack {
                    override fun onSuccess() {}

                    override fun onClose() {
                        // The two checks are separate ifs, not if/else. Each is evaluated on its
                        // own, and a manufacturer that passes neither opens no manager screen.
                        if (u9b1au8836u77e1u7cf4_2.蠶鱅鼕("Xiaomi", activity.manufacturer)) {
                            WTAppRomutils.goMiMainager(activity)
                        }
                        if (u9b1au8836u77e1u7cf4_2.蠶鱅鼕("vivo", activity.manufacturer)) {
                            WTAppRomutils.goVivoMainager(activity)
                        }
                        // The dialog is posted even when neither check matched. In that case the
                        // only visible effect, 500 ms after the ad closes, is
                        // HCUsageDialogActivity.
                        activity.mHandler.postDelayed(Runnable {
                            val intent =
                                Intent(activity, HCUsageDialogActivity::class.java)
                            activity.startActivity(intent)
                        }, 500)
                    }
                }).builder().load()
        } else {
            // The no-ad path runs the same two independent checks.
            if (u9b1au8836u77e1u7cf4_2.蠶鱅鼕("Xiaomi", activity.manufacturer)) {
                WTAppRomutils.goMiMainager(activity)
            }
            if (u9b1au8836u77e1u7cf4_2.蠶鱅鼕("vivo", activity.manufacturer)) {
                WTAppRomutils.goVivoMainager(activity)
            }
            // The delayed dialog is posted here too, 500 ms after the checks.
            activity.mHandler.postDelayed(Runnable {
                val intent =
                    Intent(activity, HCUsageDialogActivity::class.java)
                activity.startActivity(intent)
            }, 500)
        }
    }

}
