package com.wx.weather.lucky.util

object WTAppSizeUtils {
    /** True when the dotted version [latest] is newer than [current], compared number by number. */
    @JvmStatic fun isUpdata(current: String, latest: String): Boolean {
        val a = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = latest.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return y > x
        }
        return false
    }
}
