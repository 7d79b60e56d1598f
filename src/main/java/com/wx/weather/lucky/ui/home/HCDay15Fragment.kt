/*
 * A weather tab listing the forecast days. HCWeatherFragment decides when the city changes or new
 * weather arrives, and this class turns those events into a title and a RecyclerView list. A city
 * change clears the list so the old days never show under the new name. Each new Weather replaces
 * the whole list.
 */
package com.wx.weather.lucky.ui.home

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.weather.lucky.R
import com.wx.weather.lucky.bean.weather.Weather
import com.wx.weather.lucky.bean.weather.WeatherDay
import com.wx.weather.lucky.util.WTStatusBarUtil
import kotlinx.android.synthetic.main.fragment_day15.*

/** The 15-day tab: one row per day the server gives for the default city. */
class HCDay15Fragment : HCWeatherFragment() {
    // Created with the fragment rather than its view, so the same adapter is attached again when
    // the view is rebuilt.
    private val adapter = DayAdapter()

    override fun setLayoutResId(): Int {
        return R.layout.fragment_day15
    }

    override fun initView() {
        WTStatusBarUtil.setPaddingSmart(requireActivity(), tv_day15_title)
        rv_day15.layoutManager = LinearLayoutManager(requireContext())
        rv_day15.adapter = adapter
    }

    override fun showCity(name: String?) {
        // With no city, the title shows the no-city text instead of formatting a null name.
        tv_day15_title.text = if (name == null) getString(R.string.weather_no_city) else getString(R.string.weather_day15_title, name)
        // setList(null) empties the list until the new city's weather arrives.
        adapter.setList(null)
    }

    override fun showWeather(weather: Weather) {
        adapter.setList(weather.days)
    }

    class DayAdapter : BaseQuickAdapter<WeatherDay, BaseViewHolder>(R.layout.item_day15) {
        override fun convert(holder: BaseViewHolder, item: WeatherDay) {
            holder.setText(R.id.tv_day_date, item.date)
                .setText(R.id.tv_day_condition, item.condition)
                .setText(R.id.tv_day_temp, context.getString(R.string.weather_high_low, item.high, item.low))
        }
    }
}
