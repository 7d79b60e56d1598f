/*
 * Event handler that opens the system usage access settings, optionally after an interstitial. It
 * starts the settings screen for a result keyed by activity.RESULT_ACTION_USAGE_ACCESS_SETTINGS.
 * It then posts HCUsageDialogActivity on activity.mHandler 500 ms later, so the dialog is launched
 * after the settings screen.
 */
package com.wx.weather.lucky.ui.mine

import android.content.Intent
import android.provider.Settings
import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.wx.weather.lucky.util.WTRxUtils

class UsageAccessClickListener(val activity: HCProtectActivity) : WTRxUtils.OnEvent {
    /**
     * Fired through WTRxUtils.OnEvent rather than View.OnClickListener, unlike the other handlers
     * in this package.
     */
    override fun onEventClick() {
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            val xBean = YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))
            LuckSource.Builder(activity, xBean)
                .setPreload(true)
                .setYResultCallBack(object : YResultCallBack {
                    override fun onSuccess() {}
                    override fun onClose() {
                        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                        // The request code lets HCProtectActivity tell this settings result apart
                        // when it comes back; keep it in step with the activity's constant.
                        activity.startActivityForResult(
                            intent,
                            activity.RESULT_ACTION_USAGE_ACCESS_SETTINGS,
                        )
                        // The 500 ms post delays the dialog launch after startActivityForResult.
                        // Removing the delay would start both activities in the same pass.
                        activity.mHandler.postDelayed(Runnable {
                            val intent =
                                Intent(activity, HCUsageDialogActivity::class.java)
                            activity.startActivity(intent)
                        }, 500)
                    }
                }).builder().load()

        } else {
            // The no-ad branch repeats the onClose steps exactly: settings first, then the delayed
            // dialog.
            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            activity.startActivityForResult(
                intent,
                activity.RESULT_ACTION_USAGE_ACCESS_SETTINGS,
            )
            activity.mHandler.postDelayed(Runnable {
                val intent =
                    Intent(activity, HCUsageDialogActivity::class.java)
                activity.startActivity(intent)
            }, 500)
        }

    }

}
