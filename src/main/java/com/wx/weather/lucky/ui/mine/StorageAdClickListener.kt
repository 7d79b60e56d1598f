/*
 * Click handler that asks for READ_EXTERNAL_STORAGE through
 * u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2. If both YSky flags are true, the request waits for
 * an interstitial to close; otherwise it runs at once. Both paths use the same two outcomes:
 * YSky.showYWallWgX1(activity, false) when the permission is granted, and a new BZDialog shown
 * when it is denied.
 */
package com.wx.weather.lucky.ui.mine

import android.view.View
import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.wx.weather.lucky.dialog.BZDialog
import u7ac8u7229.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7ac8u7229.u8836u9c45u9f15
import u7ac8u7229.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1.u9b1au9b1au9dd9u8c9cu7c72
import u7ac8u7229.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2

class StorageAdClickListener(
    val activity: HCProtectActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both flags must be true for the ad path. With either one false, control drops to the
        // else branch, which makes the same permission request without an ad.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            // The interstitial bean is looked up by the decoded YSky.XT_INTERSTITIAL position id,
            // the same lookup the other click handlers in this package use.
            val xBean = YSky.findXBeanByPositionId(YSky.decode(YSky.XT_INTERSTITIAL))
            LuckSource.Builder(activity, xBean)
                .setPreload(true)
                .setYResultCallBack(object :YResultCallBack{
                    override fun onSuccess() {}

                    // The permission request is nested inside onClose, so the prompt only comes
                    // after the ad is dismissed.
                    override fun onClose() {
                        //储存权限
                        u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2.鼕蠶鱅爩鬚蠶鬚().籲蠶鱅矡(
                            u9b1au9b1au9dd9u8c9cu7c72.鬚鬚鷙貜籲("android.permission.READ_EXTERNAL_STORAGE"),
                            object : u8836u9c45u9f15 {

                                override fun onAllPermissionOk(permissions: Array<u7ac8u7229.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1.u8836u9c45u9f15>) {
                                    // The false argument is passed as is; the same call is made in
                                    // the no-ad branch, so both paths end the same way.
                                    YSky.showYWallWgX1(activity, false)
                                }

                                override fun onPermissionDenied(permissions: Array<u7ac8u7229.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1.u8836u9c45u9f15>) {
                                    // A fresh dialog is created on each denial, so repeated
                                    // denials show a new BZDialog each time.
                                    val dialog= BZDialog(activity)
                                    dialog.show()

                                }
                            })

                    }
                }).builder().load()
        } else {
            //储存权限
            u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2.鼕蠶鱅爩鬚蠶鬚().籲蠶鱅矡(
                u9b1au9b1au9dd9u8c9cu7c72.鬚鬚鷙貜籲("android.permission.READ_EXTERNAL_STORAGE"),
                object : u8836u9c45u9f15 {

                    // Mirrors the granted callback of the ad branch; any change to one should be
                    // made in both.
                    override fun onAllPermissionOk(permissions: Array<u7ac8u7229.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1.u8836u9c45u9f15>) {
                        YSky.showYWallWgX1(activity, false)
                    }

                    // Mirrors the denial handling of the ad branch.
                    override fun onPermissionDenied(permissions: Array<u7ac8u7229.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1.u8836u9c45u9f15>) {
                        val dialog= BZDialog(activity)
                        dialog.show()
                    }
                })
        }

    }

}
