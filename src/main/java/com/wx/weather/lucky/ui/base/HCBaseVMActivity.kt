package com.wx.weather.lucky.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/** Makes the view model before the views (after super.onCreate, which the view model's saved state needs), and observes it once they exist. */
abstract class HCBaseVMActivity<VM : ViewModel> : HCBaseActivity() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM
    abstract fun startObserve()

    override fun initContent(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        super.initContent(savedInstanceState)
        startObserve()
    }
}
