package com.wx.weather.lucky.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import kotlinx.android.synthetic.main.dialog_settings.view.*

/** A newer version: update opens [downloadUrl]; a must-update dialog has no cancel and cannot be dismissed. */
class NewVersionDialog(
    activity: Activity,
    versionId: String,
    versionBody: String,
    downloadUrl: String,
    mustUpdate: Boolean
) : HCSettingsDialog(activity, "发现新版本 V$versionId", versionBody, "立即更新") {
    init {
        setCancelable(!mustUpdate)
        if (mustUpdate) view.tv_dialog_cancel.visibility = View.GONE
        view.tv_dialog_sure.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (!mustUpdate) dismiss()
        }
    }
}
