/*
 * A static screen: initView sets all of its content from the app's version name, so initData has
 * nothing to do.
 */
package com.wx.weather.lucky.ui.mine

import android.os.Bundle
import com.wx.weather.lucky.R
import com.wx.weather.lucky.ui.base.HCBaseActivity
import com.wx.weather.lucky.util.AppUtils
import com.wx.weather.lucky.util.WTStatusBarUtil
import kotlinx.android.synthetic.main.hc_activity_about_us.*

/** The app's name and version. */
class HCAboutUsActivity : HCBaseActivity() {
    override fun setLayoutId() = R.layout.hc_activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
        WTStatusBarUtil.setPaddingSmart(this, rl_about_top)
        iv_about_back.setOnClickListener { finish() }
        // Shows "V " followed by the version name; with none set, AppUtils returns "" and the text
        // is just "V ".
        tv_about_version.text = "V " + AppUtils.getAppVersionName()
    }

    override fun initData() {}
}
