/*
 * Three-column grid of hot cities: names from the hot_city string array are matched to city-level
 * places, and a tap adds that place through the shared city-page base.
 */
package com.wx.weather.lucky.ui.adress

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.weather.lucky.R
import com.wx.weather.lucky.bean.AdressManagerBean
import com.wx.weather.lucky.util.WTCityUtils

/** A grid of the hot cities named in R.array.hot_city; a tap adds one. */
class HCHotCityFragment : HCBaseCityFragment() {
    override fun setLayoutResId() = R.layout.fragment_hot_city

    override fun initView() {
        val adapter = object : BaseQuickAdapter<AdressManagerBean, BaseViewHolder>(R.layout.item_hot_city) {
            override fun convert(holder: BaseViewHolder, item: AdressManagerBean) {
                holder.setText(R.id.tvCityName, item.city)
            }
        }
        adapter.setOnItemClickListener { _, _, position -> addCity(adapter.data[position]) }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvHotCity)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.adapter = adapter
        // For each name, the first result whose city equals the name and that has no district is
        // kept, so district matches are skipped; a name with no such result is dropped, so the
        // grid can have fewer cells than the array has names.
        adapter.setNewInstance(resources.getStringArray(R.array.hot_city).mapNotNull { name ->
            WTCityUtils.getCitesByName(name).firstOrNull { it.city == name && it.district == null }
        }.toMutableList())
    }

    override fun initData() {
    }
}
