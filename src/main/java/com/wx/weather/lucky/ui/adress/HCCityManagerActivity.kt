/*
 * Lists the saved cities from WTCityUtils, each with its full name and a tag line, and offers back
 * and add-city buttons. The list is loaded in initData; tapping add opens the city select screen
 * and closes this one.
 */
package com.wx.weather.lucky.ui.adress

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.weather.lucky.R
import com.wx.weather.lucky.bean.AdressManagerBean
import com.wx.weather.lucky.ui.base.HCBaseActivity
import com.wx.weather.lucky.util.WTCityUtils

/** The saved cities, the default and the location city marked, and a button that adds one. */
class HCCityManagerActivity : HCBaseActivity() {
    private val adapter = object : BaseQuickAdapter<AdressManagerBean, BaseViewHolder>(R.layout.item_city_manager) {
        override fun convert(holder: BaseViewHolder, item: AdressManagerBean) {
            holder.setText(R.id.tvCityName, WTCityUtils.getFullName(item))
            // The labels that apply are joined with a space: a city that is both default and
            // located shows both labels, and one that is neither shows an empty tag.
            holder.setText(R.id.tvCityTag, listOfNotNull(
                if (item.isDefault) getString(R.string.city_default) else null,
                if (item.isLocation) getString(R.string.city_location) else null
            ).joinToString(" "))
        }
    }

    override fun setLayoutId() = R.layout.activity_city_manager

    override fun initView(savedInstanceState: Bundle?) {
        val recyclerView = findViewById<RecyclerView>(R.id.rvCityManager)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        // The select screen comes back here by opening a new manager, so this one closes.
        findViewById<View>(R.id.tvAddCity).setOnClickListener {
            HCCitySelectActivity.show(this, HCCitySelectActivity.TYPE_FROM_HOME)
            finish()
        }
    }

    override fun initData() {
        // Replaces the adapter's whole data set with the saved list each time initData runs.
        adapter.setNewInstance(WTCityUtils.getSelectCitys())
    }
}
