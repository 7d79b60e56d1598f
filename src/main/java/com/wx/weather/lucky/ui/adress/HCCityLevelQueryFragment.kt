package com.wx.weather.lucky.ui.adress

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.weather.lucky.R
import com.wx.weather.lucky.bean.AdressManagerBean
import com.wx.weather.lucky.util.WTCityUtils

/** Provinces, then a province's cities, then a city's districts; a tap on a district adds it. */
class HCCityLevelQueryFragment : HCBaseCityFragment() {
    /** The province or city whose places are listed; null lists the provinces. */
    private var parent: AdressManagerBean? = null

    private val adapter = object : BaseQuickAdapter<AdressManagerBean, BaseViewHolder>(R.layout.item_search_city) {
        override fun convert(holder: BaseViewHolder, item: AdressManagerBean) {
            holder.setText(R.id.tvCityName, item.district ?: item.city ?: item.province)
        }
    }

    override fun setLayoutResId() = R.layout.fragment_city_level_query

    override fun initView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvLevelQuery)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            if (item.district != null) addCity(item) else showLevel(item)
        }
        // Up one level: from a city's districts to the province's cities, from there to the provinces.
        requireView().findViewById<TextView>(R.id.tvLevelBack).setOnClickListener {
            showLevel(parent?.let { if (it.city == null) null else AdressManagerBean(province = it.province) })
        }
        showLevel(parent)
    }

    override fun initData() {
    }

    private fun showLevel(level: AdressManagerBean?) {
        parent = level
        val back = requireView().findViewById<TextView>(R.id.tvLevelBack)
        back.visibility = if (level == null) View.GONE else View.VISIBLE
        if (level != null) back.text = getString(R.string.city_level_back, WTCityUtils.getFullName(level))
        adapter.setNewInstance(WTCityUtils.getChildren(level).toMutableList())
    }
}
