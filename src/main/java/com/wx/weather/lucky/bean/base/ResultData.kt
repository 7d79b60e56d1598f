/*
 * Outcome of a data call: a possibly null payload, or the caught exception.
 */
package com.wx.weather.lucky.bean.base

sealed class ResultData<out T> {
    data class Success<out T>(val data: T?) : ResultData<T>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
}
