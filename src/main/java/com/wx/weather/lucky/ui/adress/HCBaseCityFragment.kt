package com.wx.weather.lucky.ui.adress

import com.wx.weather.lucky.bean.AdressManagerBean
import com.wx.weather.lucky.ui.base.HCBaseFragment

/** A city select page: keeps where the screen came from and adds a tapped place as a search result is added. */
abstract class HCBaseCityFragment : HCBaseFragment() {
    private var fromType = HCCitySelectActivity.TYPE_FROM_HOME

    fun setFromType(type: Int) {
        fromType = type
    }

    protected fun addCity(cityBean: AdressManagerBean) {
        (requireActivity() as HCCitySelectActivity).addCity(cityBean)
    }
}
