package com.wx.weather.lucky.ui.adress.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.wx.weather.lucky.R

/** Shown while locating; setState(2, address) tells of success, setState(3) of failure. */
class HCLocationDialog : DialogFragment() {
    private var state = 1
    private var address = ""

    /** Shown at once, and only when not already shown: the same dialog is asked for on every request. */
    override fun show(manager: FragmentManager, tag: String?) {
        if (!isAdded) showNow(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_location, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tvLocationOk).setOnClickListener { dismissAllowingStateLoss() }
        showState()
    }

    /** Kept until the view exists when it has none yet. */
    fun setState(state: Int, address: String = "") {
        this.state = state
        this.address = address
        showState()
    }

    private fun showState() {
        val view = view ?: return
        view.findViewById<TextView>(R.id.tvLocationState).text = when (state) {
            2 -> getString(R.string.city_location_success, address)
            3 -> getString(R.string.city_location_failed)
            else -> getString(R.string.city_locating)
        }
        view.findViewById<View>(R.id.tvLocationOk).visibility = if (state == 2 || state == 3) View.VISIBLE else View.GONE
    }
}
