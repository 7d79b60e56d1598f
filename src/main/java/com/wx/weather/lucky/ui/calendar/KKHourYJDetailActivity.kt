/*
 * Shows a vertical list of TimeParameterBean items on its own screen, with a back button and
 * status-bar padding on the top bar. Callers go through actionStart, which stores the list in the
 * companion's mData before launching the activity. initData later hands that same reference to a
 * KKHourYJAdapter. Since mData is shared and never cleared here, the screen shows whatever list
 * the most recent actionStart call stored.
 */
package com.wx.weather.lucky.ui.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.wx.weather.lucky.R
import com.wx.weather.lucky.adapter.KKHourYJAdapter
import com.wx.weather.lucky.bean.TimeParameterBean
import com.wx.weather.lucky.ui.base.HCBaseActivity
import com.wx.weather.lucky.util.WTStatusBarUtil

import java.util.ArrayList

class KKHourYJDetailActivity : HCBaseActivity() {

    companion object {
        // Handed over through a static field; the intent carries no extras.
        var mData: ArrayList<TimeParameterBean>? = null

        fun actionStart(context: Context, list: ArrayList<TimeParameterBean>?) {
            val intent = Intent(context, KKHourYJDetailActivity::class.java)
            // Assigned before startActivity so the list is already in place when the new activity
            // reads it in initData.
            mData = list
            context.startActivity(intent)
        }
    }

    override fun initData() {
        // If the inflated layout has no rcv_hour view, setup stops here and nothing is bound.
        if (findViewById<RecyclerView>(R.id.rcv_hour)==null) return
        val adapter = KKHourYJAdapter()
        findViewById<RecyclerView>(R.id.rcv_hour).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcv_hour).adapter = adapter
        // mData is read only at this point, so a later actionStart call replaces the list only for
        // screens set up after it.
        adapter.setNewInstance(mData)
    }

    override fun initView(savedInstanceState: Bundle?) {
        WTStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_hour_yj
    }

}
