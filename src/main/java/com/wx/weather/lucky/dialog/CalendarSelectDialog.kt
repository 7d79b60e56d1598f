/*
 * Date-picker dialog: the caller gives the start date with a 1-based month and sets a listener.
 * Each of the two buttons reports its choice to that listener and then closes the dialog.
 */
package com.wx.weather.lucky.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import com.wx.weather.lucky.R
import kotlinx.android.synthetic.main.dialog_calendar_select.view.*

/** Picks a date (month 1-12), opening on the given one: "today" calls toDay(), confirm toDate(y, m, d). */
class CalendarSelectDialog(activity: Activity, private val year: Int, private val month: Int, private val day: Int) :
    Dialog(activity) {

    interface OnSelectButtonListener {
        fun toDay()
        fun toDate(year: Int, month: Int, day: Int)
    }

    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.dialog_calendar_select, null)
        setContentView(view)
        val picker = view.dp_calendar
        // DatePicker months are 0-based, so month 3 goes in as 2; on confirm, 1 is added back
        // before toDate is called.
        picker.updateDate(year, month - 1, day)
        view.tv_calendar_today.setOnClickListener {
            // With no listener set, each button only closes the dialog.
            listener?.toDay()
            dismiss()
        }
        view.tv_calendar_confirm.setOnClickListener {
            listener?.toDate(picker.year, picker.month + 1, picker.dayOfMonth)
            dismiss()
        }
    }
}
