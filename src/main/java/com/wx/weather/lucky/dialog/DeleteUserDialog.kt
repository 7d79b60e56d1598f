/*
 * Confirmation for revoking privacy consent; confirm calls the listener, if one is set, before the
 * base dialog closes.
 */
package com.wx.weather.lucky.dialog

import android.app.Activity

/** Revoking the privacy agreement. */
class DeleteUserDialog(activity: Activity) : HCSettingsDialog(
    activity, "撤销同意隐私协议",
    "撤销后将清除您的数据并退出应用，再次使用需重新同意隐私协议。确定撤销吗？", "确定撤销"
) {
    interface OnClickListen {
        fun onClickSure()
    }

    private var listen: OnClickListen? = null

    /**
     * Only the last listener set is kept.
     */
    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun onSure() {
        listen?.onClickSure()
    }
}
