/*
 * A dialog pinned to the top of the screen that the user cannot cancel, with its title and body
 * texts chosen by type.
 */
package com.wx.weather.lucky.ui.splash

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.wx.weather.lucky.R

/** Explains, while the system asks, why the phone-state ("0") or storage ("1") permission is wanted. */
class PermissionDialog(activity: Activity, private val type: String) : Dialog(activity, R.style.ConfirmDialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission)
        // Back cannot close it, so the code that shows it has to dismiss it.
        setCancelable(false)
        window?.setGravity(Gravity.TOP)
        // Any type other than "0" gets the storage texts, not only "1".
        val phone = type == "0"
        findViewById<TextView>(R.id.tv_permission_title).setText(
            if (phone) R.string.permission_phone_title else R.string.permission_storage_title)
        findViewById<TextView>(R.id.tv_permission_content).setText(
            if (phone) R.string.permission_phone_content else R.string.permission_storage_content)
    }
}
