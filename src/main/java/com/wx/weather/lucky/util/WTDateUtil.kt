package com.wx.weather.lucky.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object WTDateUtil {
    /** Parses by the pattern; "yyyy-MM-dd" also takes single-digit fields such as "2024-3-5". */
    @JvmStatic
    fun strToDate(str: String, pattern: String): Date? = SimpleDateFormat(pattern, Locale.CHINA).parse(str)
}
