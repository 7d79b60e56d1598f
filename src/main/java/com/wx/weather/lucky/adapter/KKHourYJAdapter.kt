/*
 * List adapter for double-hour rows: each TimeParameterBean fills four text views of item_hour_yj
 * with its name, time range, yi and ji.
 */
package com.wx.weather.lucky.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.weather.lucky.R
import com.wx.weather.lucky.bean.TimeParameterBean

/** A double-hour: name, time range, 宜 and 忌. */
class KKHourYJAdapter : BaseQuickAdapter<TimeParameterBean, BaseViewHolder>(R.layout.item_hour_yj) {
    /**
     * BaseViewHolder.setText returns the holder, so the four calls chain.
     */
    override fun convert(holder: BaseViewHolder, item: TimeParameterBean) {
        holder.setText(R.id.tv_hour_name, item.name)
            .setText(R.id.tv_hour_time, item.time)
            .setText(R.id.tv_hour_yi, item.yi)
            .setText(R.id.tv_hour_ji, item.ji)
    }
}
