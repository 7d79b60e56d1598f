/*
 * Click handler with the same flow as XiaomiVivoSettingsClickListener. If both YSky flags are
 * true, an interstitial is shown first. Then the "Xiaomi" and "vivo" checks on
 * activity.manufacturer each run their own WTAppRomutils call, and HCUsageDialogActivity is posted
 * to start 500 ms later.
 */
package com.wx.weather.lucky.ui.mine

import android.content.Intent
import android.view.View
import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.wx.weather.lucky.util.WTAppRomutils
import u8c9cu9b1au9dd9.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9b1au8836u77e1u7cf4_2

class XiaomiVivoSettingsRetryClickListener(val activity: HCProtectActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The ad path is taken only when both YSky flags are true; otherwise the same steps run at
        // once in the else branch.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            val bean = YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))
            LuckSource.Builder(activity, bean)
                .setPreload(true)
                .setYResultCallBack(object : YResultCallBack {
                    override fun onSuccess() {}

                    override fun onClose() {
                        // Independent ifs: each check calls its own manager method, and failing
                        // both skips straight to the posted dialog.
                        if (u9b1au8836u77e1u7cf4_2.蠶鱅鼕("Xiaomi", activity.manufacturer)) {
                            WTAppRomutils.goMiMainager(activity)
                        }
                        if (u9b1au8836u77e1u7cf4_2.蠶鱅鼕("vivo", activity.manufacturer)) {
                            WTAppRomutils.goVivoMainager(activity)
                        }
                        // The dialog launch is unconditional and follows the manager calls by 500
                        // ms.
                        activity.mHandler.postDelayed(Runnable {
                            val intent =
                                Intent(activity, HCUsageDialogActivity::class.java)
                            activity.startActivity(intent)
                        }, 500)
                    }
                }).builder().load()
        } else {
            // Same two checks as in onClose, without the ad.
            if (u9b1au8836u77e1u7cf4_2.蠶鱅鼕("Xiaomi", activity.manufacturer)) {
                WTAppRomutils.goMiMainager(activity)
            }
            if (u9b1au8836u77e1u7cf4_2.蠶鱅鼕("vivo", activity.manufacturer)) {
                WTAppRomutils.goVivoMainager(activity)
            }
            // The posted dialog ends the no-ad path as well.
            activity.mHandler.postDelayed(Runnable {
                val intent =
                    Intent(activity, HCUsageDialogActivity::class.java)
                activity.startActivity(intent)
            }, 500)
        }

    }

}
