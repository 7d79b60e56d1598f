/*
 * Handles the account-unregister tap with a two-step confirmation. The first step is a
 * DeleteDialog, shown after an interstitial closes or directly when the YSky checks fail. It is
 * stored in activity.unRegistAccountDialog, created once and then reused, and its agree listener
 * is attached again before every show. Agreeing hands control to activity.showUnRegistAccoutTwo().
 * No analytics event is recorded here.
 */
package com.wx.weather.lucky.ui.mine

import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.wx.weather.lucky.dialog.DeleteDialog
import com.wx.weather.lucky.util.WTRxUtils

class UnregisterClick(private val activity: HCProtectActivity) : WTRxUtils.OnEvent {

    override fun onEventClick() {
        // When ads are enabled, an interstitial is shown first and the dialog opens once it closes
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
                        if (activity.unRegistAccountDialog == null) {
                            // Built only when the field is null, so later taps reuse the same
                            // dialog; the second argument 0 is passed as is.
                            activity.unRegistAccountDialog = DeleteDialog(activity, 0)
                        }
                        activity.unRegistAccountDialog!!.setSurekListen(object : DeleteDialog.OnClickListen {
                            override fun onClickAgree() {
                                // Agreeing here does not unregister by itself; it only moves on to
                                // the activity's second step.
                                activity.showUnRegistAccoutTwo()
                            }
                        })
                        activity.unRegistAccountDialog!!.show()
                    }

                    // Nothing happens on success; the dialog is opened only from onClose.
                    override fun onSuccess() {}
                })
                .builder()
                .load()
        }else {
            // Mirrors the onClose branch step for step; an edit to either copy must be made in
            // both.
            if (activity.unRegistAccountDialog == null) {
                activity.unRegistAccountDialog = DeleteDialog(activity, 0)
            }
            activity.unRegistAccountDialog!!.setSurekListen(object : DeleteDialog.OnClickListen {
                override fun onClickAgree() {
                    activity.showUnRegistAccoutTwo()
                }
            })
            activity.unRegistAccountDialog!!.show()
        }
    }
}
