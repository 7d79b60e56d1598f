package com.wx.weather.lucky.bean.weather

/** A place's weather: now, and one entry per day. */
data class Weather(
    val place: String? = null,
    val temperature: String? = null,
    val condition: String? = null,
    val days: List<WeatherDay>? = null
)

data class WeatherDay(
    val date: String? = null,
    val condition: String? = null,
    val high: String? = null,
    val low: String? = null
)
