package com.wx.weather.lucky.util

import android.os.SystemClock
import android.view.View

/** Click throttling: a tap runs onEventClick once; taps inside the window after it are dropped. */
object WTRxUtils {
    interface OnEvent {
        fun onEventClick()
    }

    @JvmOverloads
    fun doubleClick(view: View, onEvent: OnEvent, seconds: Int = 1) {
        var last: Long? = null
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == null || now - last!! >= seconds * 1000L) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}
