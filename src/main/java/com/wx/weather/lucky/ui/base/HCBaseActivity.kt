package com.wx.weather.lucky.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Sets the layout, then runs initView and initData. */
abstract class HCBaseActivity : AppCompatActivity() {
    abstract fun setLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }
}
