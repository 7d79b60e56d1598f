package com.wx.weather.lucky.util

import java.util.Calendar
import java.util.GregorianCalendar

object WTDateUtils {
    private val WEEKS = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /** The weekday's Chinese name, e.g. 星期一. */
    @JvmStatic
    fun getWeek(year: Int, month: Int, day: Int): String =
        WEEKS[GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK) - 1]
}
