/*
 * Base for activities: onCreate hands setup to the overridable initContent, which subclasses can
 * wrap to run work before or after the layout and view steps.
 */
package com.wx.weather.lucky.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class HCBaseActivity : AppCompatActivity() {
    abstract fun setLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContent(savedInstanceState)
    }

    /** Sets the layout, then runs initView and initData. */
    open fun initContent(savedInstanceState: Bundle?) {
        // The layout comes first because initView looks up views in it.
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }
}
