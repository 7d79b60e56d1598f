package com.privacy.agreement.store.state

import com.wx.weather.lucky.util.WTMmkvUtil

/** Whether the user agreed to the privacy agreement; kept across starts. */
object PrivacyState {
    private const val KEY_AGREED = "privacy_agreed"

    @JvmStatic fun isAgreed() = WTMmkvUtil.getBoolean(KEY_AGREED)

    @JvmStatic fun setAgreed(agreed: Boolean) = WTMmkvUtil.set(KEY_AGREED, agreed)
}
