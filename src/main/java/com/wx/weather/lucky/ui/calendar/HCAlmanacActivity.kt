/*
 * Fills the almanac screen for one solar date using the lunar-calendar library. It reads the date
 * from the intent, or falls back to today, and converts it to a Lunar. The dates, ganzhi, 宜 and 忌
 * go into text views. It then builds the day's double-hours as TimeParameterBean items, shows
 * their names in one row, and hands the list to the hour detail screen on tap.
 */
package com.wx.weather.lucky.ui.calendar

import android.os.Bundle
import com.nlf.calendar.Solar
import com.wx.weather.lucky.R
import com.wx.weather.lucky.bean.TimeParameterBean
import com.wx.weather.lucky.ui.base.HCBaseActivity
import com.wx.weather.lucky.util.WTDateUtils
import com.wx.weather.lucky.util.WTStatusBarUtil
import kotlinx.android.synthetic.main.activity_almanac.*
import vendor.calendar.view.core.widget.utils.CalendarUtil

/** The almanac of the day in extra "time" ({year, month, day}): lunar date, 宜, 忌 and the double-hours. */
class HCAlmanacActivity : HCBaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_almanac

    override fun initView(savedInstanceState: Bundle?) {
        WTStatusBarUtil.setPaddingSmart(this, rl_top)
        iv_back.setOnClickListener { finish() }
    }

    override fun initData() {
        // Destructuring reads three elements, so an array shorter than year, month and day throws
        // here.
        val (year, month, day) = intent.getIntArrayExtra("time") ?: CalendarUtil.getToday()
        val lunar = Solar.fromYmd(year, month, day).lunar
        tv_almanac_date.text = "${year}年${month}月${day}日 ${WTDateUtils.getWeek(year, month, day)}"
        tv_almanac_lunar.text =
            "农历${lunar.monthInChinese}月${lunar.dayInChinese} ${lunar.yearInGanZhi}年 ${lunar.monthInGanZhi}月 ${lunar.dayInGanZhi}日"
        tv_almanac_yi.text = lunar.dayYi.joinToString(" ")
        tv_almanac_ji.text = lunar.dayJi.joinToString(" ")
        // getTimes() ends with the late 子 hour (23:00-23:59); the first twelve are the day's double-hours.
        val hours = lunar.times.take(12).mapTo(ArrayList()) {
            TimeParameterBean("${it.ganZhi}时", "${it.minHm}-${it.maxHm}", it.yi.joinToString(" "), it.ji.joinToString(" "))
        }
        // Each name ends in 时, which dropLast(1) removes for the compact row: "甲子时" shows as "甲子".
        tv_almanac_hours.text = hours.joinToString(" ") { it.name!!.dropLast(1) }
        ll_almanac_hours.setOnClickListener {
            // The same list shown in the row is passed on, so the detail screen gets exactly these
            // twelve hours in order.
            KKHourYJDetailActivity.actionStart(this, hours)
        }
    }
}
