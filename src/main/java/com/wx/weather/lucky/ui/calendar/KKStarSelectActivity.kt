/*
 * Shows StarTools.getList() in a three-column vertical grid and saves the tapped item to MMKV
 * under "star_position". All setup happens in initView, and initData is left empty.
 */
package com.wx.weather.lucky.ui.calendar

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.wx.weather.lucky.R
import com.wx.weather.lucky.adapter.KKStarSelectAdapter
import com.wx.weather.lucky.ui.base.HCBaseActivity
import com.wx.weather.lucky.util.WTMmkvUtil
import com.wx.weather.lucky.util.WTStatusBarUtil

class KKStarSelectActivity : HCBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_star_select
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        WTStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        WTStatusBarUtil.darkMode(this, true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val adapter = KKStarSelectAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            WTMmkvUtil.set(
                "star_position",
                position + 1
            )
            // Rebinds every cell after the save, so any cell whose display depends on the stored
            // value is redrawn.
            adapter.notifyDataSetChanged()
        }
        val gridLayoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setNewInstance(StarTools.getList())
    }


}
