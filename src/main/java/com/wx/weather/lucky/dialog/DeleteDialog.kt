/*
 * Two-step account deletion prompt: type 0 or 1 chooses the text of the first or final step, and
 * confirm is forwarded to one listener.
 */
package com.wx.weather.lucky.dialog

import android.app.Activity

/** Account deletion: type 0 asks first, type 1 is the final confirmation. */
class DeleteDialog(activity: Activity, type: Int) : HCSettingsDialog(
    activity, "注销账号",
    if (type == 0) "注销后，您保存的城市和设置将被清除且无法恢复，确定要注销账号吗？"
    else "请再次确认：注销后将清除全部数据并退出应用，此操作无法撤回。",
    if (type == 0) "继续注销" else "确认注销"
) {
    interface OnClickListen {
        fun onClickAgree()
    }

    private var listen: OnClickListen? = null

    fun setSurekListen(listen: OnClickListen) {
        this.listen = listen
    }

    /**
     * Runs before the base class dismisses the dialog, and does nothing if no listener was set.
     */
    override fun onSure() {
        listen?.onClickAgree()
    }
}
