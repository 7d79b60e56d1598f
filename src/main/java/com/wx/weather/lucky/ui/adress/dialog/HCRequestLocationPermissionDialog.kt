/*
 * A DialogFragment with two buttons that reports the tapped one to a single listener set from
 * outside. The host sets the listener, shows the dialog, and gets the callback after the dialog is
 * dismissed. With no listener set, a tap only closes the dialog.
 */
package com.wx.weather.lucky.ui.adress.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.wx.weather.lucky.R

/** Asks to turn location on: cancel or confirm, each closing the dialog first. */
class HCRequestLocationPermissionDialog : DialogFragment() {
    interface OnLocationDialogClickListener {
        fun onLocationDialogCancel()
        fun onLocationDialogConfirm()
    }

    /**
     * This is a plain field, so a dialog the system recreates starts with it null until the host
     * sets it again.
     */
    private var listener: OnLocationDialogClickListener? = null

    fun setOnLocationDialogClickListener(listener: OnLocationDialogClickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_request_location, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tvDialogCancel).setOnClickListener {
            // dismissAllowingStateLoss lets the tap close the dialog even after the host's state
            // is saved, where dismiss would throw.
            dismissAllowingStateLoss()
            listener?.onLocationDialogCancel()
        }
        view.findViewById<View>(R.id.tvDialogConfirm).setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onLocationDialogConfirm()
        }
    }
}
