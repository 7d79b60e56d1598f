package com.gzh.base.yuts

/** Stand-in for the ad SDK's own store: nothing in this app writes it, so every read answers its default. */
object YMmkvUtils {
    @JvmStatic @JvmOverloads fun getLong(key: String, defaultValue: Long = 0L) = defaultValue
}
