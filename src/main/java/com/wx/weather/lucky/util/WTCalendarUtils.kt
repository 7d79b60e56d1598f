package com.wx.weather.lucky.util

import java.util.Calendar
import java.util.GregorianCalendar

object WTCalendarUtils {
    /** The week of the year (weeks start on Monday; the week holding January 1st is week 1). */
    @JvmStatic
    fun getNumberWeek(year: Int, month: Int, day: Int): Int {
        val date = GregorianCalendar(year, month - 1, day)
        // Days before January 1st in its week: Monday 0 … Sunday 6.
        val lead = (GregorianCalendar(year, 0, 1).get(Calendar.DAY_OF_WEEK) + 5) % 7
        return (date.get(Calendar.DAY_OF_YEAR) - 1 + lead) / 7 + 1
    }

    /** The last day (28-31) of the month. */
    fun getLastDayOfMonth(year: Int, month: Int): Int =
        GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
}
