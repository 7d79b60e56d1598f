/*
 * Loads one page from the intent's "url" extra with JavaScript on. The plain WebViewClient keeps
 * link taps inside this WebView instead of handing them to a browser.
 */
package com.wx.weather.lucky.ui.wb

import android.os.Bundle
import android.webkit.WebViewClient
import com.wx.weather.lucky.R
import com.wx.weather.lucky.ui.base.HCBaseActivity
import com.wx.weather.lucky.util.WTStatusBarUtil
import kotlinx.android.synthetic.main.activity_web.*

/** A WebView under a title bar with a back button; extras "url" and "title". */
class HCWebActivity : HCBaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        WTStatusBarUtil.setPaddingSmart(this, rl_top)
        tv_title.text = intent.getStringExtra("title")
        iv_back.setOnClickListener { finish() }
    }

    override fun initData() {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // A missing "url" extra throws here, so every caller must pass one, as WebHelper.showWeb
        // does.
        webView.loadUrl(intent.getStringExtra("url")!!)
    }
}
