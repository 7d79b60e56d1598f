package com.wx.weather.lucky.ui.bmi

/** Input check for the BMI fields. */
object CheckNum {
    private val DECIMAL = Regex("\\d+(\\.\\d+)?")

    /** True for a plain decimal number such as "170" or "65.5" (no sign, no exponent). */
    fun isNumber(text: String): Boolean = DECIMAL.matches(text)
}
