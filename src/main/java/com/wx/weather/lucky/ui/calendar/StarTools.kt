/*
 * A fixed table of the twelve star signs in zodiac order from 白羊座 to 双鱼座, each with its icon, a
 * date range written as "MM.dd-MM.dd", and its ratings. getList builds a new ArrayList on every
 * call, so a caller can change its copy without affecting others. 摩羯座's range "12.22-01.19"
 * crosses the year end, so code that matches a date to a range must handle the wrap.
 */
package com.wx.weather.lucky.ui.calendar

import com.wx.weather.lucky.R

/**
 * Holds no state, and the list is not cached.
 */
object StarTools {
    /** The twelve signs from 白羊座 on: icon, name, date range, ratings (overall, money, love, work), text. */
    fun getList(): ArrayList<StarBean> = arrayListOf(
        StarBean(R.drawable.hc_star_1, "白羊座", "03.21-04.19", 4f, 3f, 4f, 3.5f, "行动力强，适合开启新计划。"),
        StarBean(R.drawable.hc_star_2, "金牛座", "04.20-05.20", 3.5f, 4.5f, 3f, 4f, "稳中求进，财务规划见成效。"),
        StarBean(R.drawable.hc_star_3, "双子座", "05.21-06.21", 4f, 3f, 3.5f, 4f, "思维活跃，沟通顺畅，宜多交流。"),
        StarBean(R.drawable.hc_star_4, "巨蟹座", "06.22-07.22", 3f, 3.5f, 4.5f, 3f, "家庭温馨，情感上收获满满。"),
        StarBean(R.drawable.hc_star_5, "狮子座", "07.23-08.22", 4.5f, 3.5f, 4f, 4f, "自信满满，容易获得他人认可。"),
        StarBean(R.drawable.hc_star_6, "处女座", "08.23-09.22", 3.5f, 4f, 3f, 4.5f, "细致认真，工作上进展顺利。"),
        StarBean(R.drawable.hc_star_7, "天秤座", "09.23-10.23", 4f, 3f, 4.5f, 3.5f, "人缘极佳，适合社交与合作。"),
        StarBean(R.drawable.hc_star_8, "天蝎座", "10.24-11.22", 3.5f, 4f, 4f, 3.5f, "直觉敏锐，把握机会有收获。"),
        StarBean(R.drawable.hc_star_9, "射手座", "11.23-12.21", 4f, 3.5f, 3.5f, 3f, "心情开朗，适合出行与学习。"),
        StarBean(R.drawable.hc_star_10, "摩羯座", "12.22-01.19", 3.5f, 4f, 3f, 4.5f, "脚踏实地，努力终有回报。"),
        StarBean(R.drawable.hc_star_11, "水瓶座", "01.20-02.18", 4f, 3f, 3.5f, 4f, "灵感迸发，新想法值得尝试。"),
        StarBean(R.drawable.hc_star_12, "双鱼座", "02.19-03.20", 3.5f, 3f, 4.5f, 3f, "感受细腻，适合静心休养。")
    )
}
