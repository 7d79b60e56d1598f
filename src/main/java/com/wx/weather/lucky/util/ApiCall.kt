/*
 * Two helpers for network work: one wraps a suspending request so that a failure comes back as a
 * value, and the other tells whether a network is connected.
 */
package com.wx.weather.lucky.util

import android.content.Context
import android.net.ConnectivityManager
import com.wx.weather.lucky.bean.base.ResultData

/** Runs a request; any exception becomes ResultData.Error. */
suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> =
    try {
        call()
    } catch (e: Exception) {
        ResultData.Error(e)
    }

fun Context.isInternetAvailable(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // False when there is no active network.
    return manager.activeNetworkInfo?.isConnected == true
}
