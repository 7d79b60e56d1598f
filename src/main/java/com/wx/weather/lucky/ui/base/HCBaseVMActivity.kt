package com.wx.weather.lucky.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/** Makes the view model before the views, and observes it once they exist. */
abstract class HCBaseVMActivity<VM : ViewModel> : HCBaseActivity() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM
    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        super.onCreate(savedInstanceState)
        startObserve()
    }
}
