package com.wx.weather.lucky.util

import com.google.gson.Gson
import com.wx.weather.lucky.app.MyApplication
import com.wx.weather.lucky.bean.AdressManagerBean
import com.wx.weather.lucky.bean.CityBean

/**
 * The places in assets/city.json (provinces, their cities, their districts, each with a code) and the
 * saved cities, kept as JSON under "city_manager". A saved city's cityId is its position in the saved
 * list counting from 1; the location city is kept first, so it is cityId 1.
 */
object WTCityUtils {
    private const val KEY = "city_manager"

    private class Place(val code: String, val name: String, val children: List<Place>?)

    /** Every place of the data, each with its province, city and district filled down to its level. */
    private var places: List<AdressManagerBean>? = null

    private fun places(): List<AdressManagerBean> = places ?: run {
        val json = MyApplication.appContext.assets.open("city.json").bufferedReader().use { it.readText() }
        val list = ArrayList<AdressManagerBean>()
        for (p in Gson().fromJson(json, Array<Place>::class.java)) {
            list.add(AdressManagerBean(p.code, province = p.name))
            for (c in p.children.orEmpty()) {
                list.add(AdressManagerBean(c.code, province = p.name, city = c.name))
                for (d in c.children.orEmpty()) {
                    list.add(AdressManagerBean(d.code, province = p.name, city = c.name, district = d.name))
                }
            }
        }
        places = list
        list
    }

    private fun ownName(bean: AdressManagerBean) = bean.district ?: bean.city ?: bean.province ?: ""

    /** The place's names from province down, a city named like its province shown once. */
    fun getFullName(bean: AdressManagerBean) =
        listOfNotNull(bean.province, bean.city, bean.district).distinct().joinToString(" ")

    /** Places of any level whose own name contains [text] (copies: callers may change them). */
    fun getCitesByName(text: String): List<AdressManagerBean> =
        places().filter { ownName(it).contains(text) }.map { it.copy() }

    /** The provinces for null, a province's cities, or a city's districts. */
    fun getChildren(parent: AdressManagerBean?): List<AdressManagerBean> = places().filter {
        when {
            parent == null -> it.city == null
            parent.city == null -> it.province == parent.province && it.city != null && it.district == null
            else -> it.province == parent.province && it.city == parent.city && it.district != null
        }
    }.map { it.copy() }

    fun getSelectCitys(): MutableList<AdressManagerBean> {
        val json = WTMmkvUtil.getString(KEY)
        if (json.isNullOrEmpty()) return ArrayList()
        return Gson().fromJson(json, Array<AdressManagerBean>::class.java).toMutableList()
    }

    private fun save(list: MutableList<AdressManagerBean>) {
        list.forEachIndexed { i, bean -> bean.cityId = i + 1 }
        WTMmkvUtil.set(KEY, Gson().toJson(list))
    }

    /** Appends [bean] (its cityId is set); the first saved city becomes the default. */
    fun insertCity(bean: AdressManagerBean) {
        val list = getSelectCitys()
        bean.isDefault = list.isEmpty()
        list.add(bean)
        save(list)
    }

    /**
     * Saves the located place as the location city, first in the list, in place of the old location
     * city and of a saved city with its code (it becomes the default if that one was, or the list has
     * none). A full list (10) gives up its last city, as the select screen's limit check wants at most
     * 10. 0: the place is not in the data; 1: saved; 2: it already is the saved location city.
     */
    fun updateLocation(cityBean: CityBean): Int {
        val district = cityBean.district?.takeIf { it.isNotEmpty() }
        val place = places().firstOrNull {
            it.province == cityBean.province && it.city == cityBean.city && it.district == district
        } ?: return 0
        val list = getSelectCitys()
        if (list.any { it.isLocation && it.code == place.code }) return 2
        list.removeAll { it.isLocation || it.code == place.code }
        if (list.size >= 10) list.removeAt(list.lastIndex)
        list.add(0, place.copy(isLocation = true, isDefault = list.none { it.isDefault }))
        save(list)
        return 1
    }

    fun queryLocationCity(): AdressManagerBean? = getSelectCitys().firstOrNull { it.isLocation }
}
