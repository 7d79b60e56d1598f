package com.wx.weather.lucky.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.wx.weather.lucky.R

/** A first-use tip with a close button; the listener hears when it is dismissed. */
class FirstTipDialog(activity: Activity) : Dialog(activity, R.style.ConfirmDialogStyle) {
    interface DismissListener {
        fun onDismiss()
    }

    fun setDismissListener(listener: DismissListener) {
        setOnDismissListener { listener.onDismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_first_tip)
        findViewById<TextView>(R.id.tv_tip_close).setOnClickListener { dismiss() }
    }
}
