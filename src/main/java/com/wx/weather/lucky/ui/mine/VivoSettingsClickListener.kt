/*
 * Click handler that sends the user to a manufacturer-specific screen, optionally after an
 * interstitial. When the "vivo" check on activity.manufacturer passes, it calls
 * WTAppRomutils.goVivoMainager; otherwise it calls WTAppRomutils.requestFloatPermission. In both
 * cases HCUsageDialogActivity is posted on activity.mHandler to start 500 ms later.
 */
package com.wx.weather.lucky.ui.mine

import android.content.Intent
import android.view.View
import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.wx.weather.lucky.util.WTAppRomutils
import u8c9cu9b1au9dd9.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9b1au8836u77e1u7cf4_2

class VivoSettingsClickListener(val activity: HCProtectActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            val bean = YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))
            LuckSource.Builder(activity, bean)
                .setPreload(true)
                .setYResultCallBack(object : YResultCallBack {
                    override fun onSuccess() {}

                    override fun onClose() {
                        // This is an if/else, so exactly one of the two WTAppRomutils calls runs
                        // on every click.
                        if (u9b1au8836u77e1u7cf4_2.蠶鱅鼕("vivo", activity.manufacturer)) {
                            WTAppRomutils.goVivoMainager(activity)
                        } else {
                            WTAppRomutils.requestFloatPermission(activity)
                        }
                        // The dialog is posted whichever branch ran, 500 ms after the settings
                        // call.
                        activity.mHandler.postDelayed(Runnable {
                            val intent =
                                Intent(activity, HCUsageDialogActivity::class.java)
                            activity.startActivity(intent)
                        }, 500)
                    }
                }).builder().load()
        } else {
            // Same branch as in onClose. For example, a manufacturer that fails the "vivo" check
            // gets requestFloatPermission followed by the delayed dialog.
            if (u9b1au8836u77e1u7cf4_2.蠶鱅鼕("vivo", activity.manufacturer)) {
                WTAppRomutils.goVivoMainager(activity)
            } else {
                WTAppRomutils.requestFloatPermission(activity)
            }
            activity.mHandler.postDelayed(Runnable {
                val intent =
                    Intent(activity, HCUsageDialogActivity::class.java)
                activity.startActivity(intent)
            }, 500)
        }
    }

}
