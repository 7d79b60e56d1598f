/*
 * Handles the revoke-agreement tap by showing a DeleteUserDialog, either after an interstitial
 * closes or directly when the YSky checks fail. The dialog is kept in activity.deleteUserDialog,
 * created on first use and reused on later taps, and its confirm listener is attached again before
 * every show. Confirming shows a toast and schedules activity.mGoUnlockTask on activity.mHandler.
 * Unlike most entries, this tap logs no analytics event.
 */
package com.wx.weather.lucky.ui.mine

import android.widget.Toast
import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.wx.weather.lucky.dialog.DeleteUserDialog
import com.wx.weather.lucky.util.WTRxUtils

class DeleteUserClick(private val activity: HCProtectActivity) : WTRxUtils.OnEvent {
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
                        // Lazy creation keeps one dialog per activity across taps; the !! calls
                        // below rely on this assignment having run.
                        if (activity.deleteUserDialog == null) {
                            activity.deleteUserDialog = DeleteUserDialog(activity)
                        }
                        activity.deleteUserDialog!!.setSureListen(object : DeleteUserDialog.OnClickListen {
                            override fun onClickSure() {
                                Toast.makeText(
                                    activity,
                                    "已撤销协议，3s后将自动退出应用",
                                    Toast.LENGTH_SHORT
                                ).show()
                                // The 3000 ms delay matches the "3s" promised in the toast text;
                                // the task is queued on mHandler and runs on that handler's
                                // looper.
                                activity.mHandler.postDelayed(activity.mGoUnlockTask, 3000)
                            }
                        })
                        activity.deleteUserDialog!!.show()
                    }

                    override fun onSuccess() {}
                })
                .builder()
                .load()
        }else{
            // Same dialog steps as the onClose branch, written inline, so keep the two copies in
            // sync.
            if (activity.deleteUserDialog == null) {
                activity.deleteUserDialog = DeleteUserDialog(activity)
            }
            activity.deleteUserDialog!!.setSureListen(object : DeleteUserDialog.OnClickListen {
                override fun onClickSure() {
                    Toast.makeText(
                        activity,
                        "已撤销协议，3s后将自动退出应用",
                        Toast.LENGTH_SHORT
                    ).show()
                    activity.mHandler.postDelayed(activity.mGoUnlockTask, 3000)
                }
            })
            activity.deleteUserDialog!!.show()
        }

    }


}
