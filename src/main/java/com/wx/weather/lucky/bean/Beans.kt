package com.wx.weather.lucky.bean

/** A saved or searchable place; code is the place's own code, cityId its position in the saved list. */
data class AdressManagerBean(
    var code: String? = null,
    var cityId: Int = 0,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var isDefault: Boolean = false,
    var isLocation: Boolean = false
)

/** A located place: state 1 when the device's address was found. */
data class CityBean(
    var state: Int = 0,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null
)

data class MessageEvent(val cityId: Int, val message: String)

data class FeedbackBean(var content: String? = null, var contact: String? = null)

data class AgreementBean(var protocolType: Int = 0, var protocolUrl: String? = null)

data class UpdateBean(var configValue: String? = null, var status: Int = 0)

data class UpdateInfoBean(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = null
)

class UpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

/** One double-hour of a day: its name, time range, and what is favourable (yi) and unfavourable (ji). */
data class TimeParameterBean(
    var name: String? = null,
    var time: String? = null,
    var yi: String? = null,
    var ji: String? = null
)
