/*
 * Builds and shows the agreement as an AlertDialog that back presses and outside taps cannot
 * cancel, so the user must press one of its two buttons. Agree calls onAgree and disagree calls
 * onDelay on the caller's callback. The two links inside open stored agreement pages and record a
 * flag that a link was tapped.
 */
package com.wx.weather.lucky.ui.splash

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.wx.weather.lucky.R
import com.wx.weather.lucky.ui.wb.WebHelper
import com.wx.weather.lucky.util.WTMmkvUtil

/** The privacy agreement asked on the first start: agree goes on, disagree leaves. */
object HCAgreementDialog {
    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
        val view = View.inflate(activity, R.layout.dialog_agreement, null)
        // A tapped link is what reportAgreementClick reports after agreeing.
        fun link(id: Int, key: String, title: String) = view.findViewById<TextView>(id).setOnClickListener {
            // The flag is stored before the page opens, so it is set even when no URL is stored
            // and only a toast shows.
            WTMmkvUtil.set("agreementDialogIsClick", true)
            WebHelper.showWeb1(activity, key, title)
        }
        // Each key names a stored URL that WebHelper.showWeb1 looks up.
        link(R.id.tv_agreement_user, "user_agreement", "用户协议")
        link(R.id.tv_agreement_privacy, "privacy_agreement", "隐私政策")
        AlertDialog.Builder(activity)
            .setTitle(R.string.agreement_title)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton(R.string.agreement_agree) { _, _ -> callBack.onAgree() }
            .setNegativeButton(R.string.agreement_disagree) { _, _ -> callBack.onDelay() }
            .show()
    }
}
