/*
 * Shared confirm dialog: subclasses pass their texts to the constructor and override onSure. The
 * view is inflated and wired in init, so it is ready as soon as the dialog is constructed.
 */
package com.wx.weather.lucky.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.wx.weather.lucky.R
import kotlinx.android.synthetic.main.dialog_settings.view.*

/** The settings page's dialogs: a title, a text, cancel (closes) and a confirm button running [onSure], then closing. */
open class HCSettingsDialog(val activity: Activity, title: String, content: String, sure: String) :
    AppCompatDialog(activity, R.style.ConfirmDialogStyle) {
    // Protected so subclasses can reach the views, for example to replace the confirm button's
    // listener, which drops the onSure-then-dismiss behaviour.
    protected val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_settings, null)

    init {
        setContentView(view)
        view.tv_dialog_title.text = title
        view.tv_dialog_content.text = content
        view.tv_dialog_sure.text = sure
        view.tv_dialog_cancel.setOnClickListener { dismiss() }
        view.tv_dialog_sure.setOnClickListener {
            onSure()
            dismiss()
        }
    }

    protected open fun onSure() {}
}
