package com.gzh.dst.aty.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Stand-in for the ad SDK's splash base activity: sets the layout, runs the view and data steps,
 * then asks for the config. initZMSplsh would show the SDK's splash ad: there is none here.
 */
abstract class ZMSplashActivity : AppCompatActivity() {
    abstract fun setZMLayoutId(): Int
    abstract fun initZMData()
    abstract fun initZMView(bundle: Bundle?)

    open fun getZMAllConfig() {}

    open fun initZMSplsh() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setZMLayoutId())
        initZMView(savedInstanceState)
        initZMData()
        getZMAllConfig()
    }
}
