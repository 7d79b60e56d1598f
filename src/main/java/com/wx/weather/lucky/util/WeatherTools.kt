package com.wx.weather.lucky.util

import com.wx.weather.lucky.bean.weather.Weather

/** Keeps the default city's latest weather where a desktop widget reads it. */
object WeatherTools {
    const val KEY_NAME = "desktop_weather_name"
    const val KEY_TEMPERATURE = "desktop_weather_temperature"
    const val KEY_CONDITION = "desktop_weather_condition"

    /** Safe from any thread: the store writes in the background. */
    @JvmStatic
    fun setDesktopWeather(weather: Weather, name: String) {
        WTMmkvUtil.set(KEY_NAME, name)
        WTMmkvUtil.set(KEY_TEMPERATURE, weather.temperature)
        WTMmkvUtil.set(KEY_CONDITION, weather.condition)
    }
}
