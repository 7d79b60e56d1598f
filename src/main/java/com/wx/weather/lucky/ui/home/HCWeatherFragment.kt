package com.wx.weather.lucky.ui.home

import android.os.Bundle
import android.view.View
import com.wx.weather.lucky.bean.AdressManagerBean
import com.wx.weather.lucky.bean.MessageEvent
import com.wx.weather.lucky.bean.base.ResultData
import com.wx.weather.lucky.bean.weather.Weather
import com.wx.weather.lucky.ui.base.HCBaseFragment
import com.wx.weather.lucky.util.WTCityUtils
import com.wx.weather.lucky.vm.WeatherViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A tab showing the default city's weather, fetched through WeatherViewModel. It fetches on creation
 * and again when a "city_select" MessageEvent says the cities changed. A failed fetch shows nothing
 * new (RemoteDataSource has already toasted its message).
 */
abstract class HCWeatherFragment : HCBaseFragment() {
    private val weatherViewModel: WeatherViewModel by viewModel()

    /** The default city, or null when none is saved. */
    protected var city: AdressManagerBean? = null

    /** Called when the default city changes, to show [name] (null: none saved) without the old weather. */
    abstract fun showCity(name: String?)
    abstract fun showWeather(weather: Weather)

    /** Called after every fetch, whether it succeeded or not. */
    open fun onWeatherResult() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        weatherViewModel.weatherResult.observe(viewLifecycleOwner) { result ->
            if (result is ResultData.Success && result.data != null) showWeather(result.data)
            onWeatherResult()
        }
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun initData() {
        loadWeather()
    }

    /**
     * The picker's delayed "city_select" post is dropped when the picker is destroyed first, so a
     * default city changed while this page was away is loaded when it comes back.
     */
    override fun onResume() {
        super.onResume()
        if (WTCityUtils.getSelectCitys().firstOrNull { it.isDefault }?.code != city?.code) loadWeather()
    }

    /** Shows the default city and fetches its weather; false when there is no city to fetch for. */
    fun loadWeather(): Boolean {
        val bean = WTCityUtils.getSelectCitys().firstOrNull { it.isDefault }
        // Named like MainActivity's desktop label: district, else city, else province.
        if (bean == null || bean.code != city?.code)
            showCity(bean?.run { listOf(district, city, province).firstOrNull { !it.isNullOrEmpty() } ?: "" })
        city = bean
        if (bean == null) return false
        val headers = mutableMapOf<String, Any>("Content-Type" to "application/x-www-form-urlencoded")
        val params = mutableMapOf<String, Any>(
            "province" to (bean.province ?: ""),
            "city" to (bean.city ?: ""),
            "area" to (bean.district ?: "")
        )
        weatherViewModel.getWeather(headers, params)
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.message == "city_select") loadWeather()
    }
}
