/*
 * Generic server response: a status code, an optional message and an optional payload.
 */
package com.wx.weather.lucky.api

data class HCApiResult<T>(val code: Int, val message: String?, val data: T?)
