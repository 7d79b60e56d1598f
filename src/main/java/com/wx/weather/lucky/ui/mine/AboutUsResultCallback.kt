/*
 * Ad result callback: when the ad closes, it calls u8836u9c45u9f15.貜齇蠶癵鼕蠶籲龘 with the owner's
 * activity, the HCAboutUsActivity class and an empty array.
 */
package com.wx.weather.lucky.ui.mine

import com.gzh.luck.listener.YResultCallBack
import u7ac8u77e1u8836u9b1au9c45.u8836u9c45u9f15.u8836u9c45u9f15.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15

class AboutUsResultCallback(val owner:AboutUsClick):YResultCallBack {
    override fun onSuccess() {
    }

    override fun onClose() {
        u8836u9c45u9f15.貜齇蠶癵鼕蠶籲龘(owner.activity, HCAboutUsActivity::class.java, arrayOf())
    }
}
