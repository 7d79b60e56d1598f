/*
 * The home tab, built on HCWeatherFragment: it draws the city label, temperature and condition,
 * and drives pull-to-refresh. A pull calls loadWeather. When that returns false there is nothing
 * to fetch, so a RefreshRunnable is posted at once. Otherwise onWeatherResult posts it after the
 * fetch, whether the fetch worked or failed.
 */
package com.wx.weather.lucky.ui.home

import android.content.Intent
import com.wx.weather.lucky.R
import com.wx.weather.lucky.bean.weather.Weather
import com.wx.weather.lucky.ui.adress.HCCityManagerActivity
import com.wx.weather.lucky.ui.adress.HCCitySelectActivity
import com.wx.weather.lucky.ui.mine.HCProtectActivity
import com.wx.weather.lucky.util.WTStatusBarUtil
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * The home tab: the default city's name and current weather. Pulling the page down fetches again.
 * Without a saved city it says so, and tapping the city label opens the city picker.
 */
class HCHomeFragment : HCWeatherFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        WTStatusBarUtil.setPaddingSmart(requireActivity(), ll_home_top)
        // it is the refresh layout itself; posting defers the runnable until the current refresh
        // callback has returned.
        refresh_layout.onRefreshListener = {
            if (!loadWeather()) it.post(RefreshRunnable(it))
        }
        tv_city.setOnClickListener {
            // city stays null until loadWeather finds a default city, so with none saved the tap
            // opens the picker instead of the manager.
            if (city == null) {
                HCCitySelectActivity.show(requireContext(), HCCitySelectActivity.TYPE_FROM_SPLASH)
            } else {
                startActivity(Intent(requireContext(), HCCityManagerActivity::class.java))
            }
        }
        iv_setting.setOnClickListener {
            startActivity(Intent(requireContext(), HCProtectActivity::class.java))
        }
    }

    override fun showCity(name: String?) {
        tv_city.text = name ?: getString(R.string.weather_no_city)
        // A city change resets the temperature to the placeholder, because the previous city's
        // value no longer applies.
        tv_temperature.text = getString(R.string.weather_no_value)
        // The tip shows only without a city; with one, the condition stays blank until showWeather
        // fills it.
        tv_condition.text = if (name == null) getString(R.string.weather_no_city_tip) else ""
    }

    override fun showWeather(weather: Weather) {
        tv_temperature.text = getString(R.string.weather_temperature, weather.temperature)
        tv_condition.text = weather.condition
    }

    override fun onWeatherResult() {
        refresh_layout.post(RefreshRunnable(refresh_layout))
    }
}
