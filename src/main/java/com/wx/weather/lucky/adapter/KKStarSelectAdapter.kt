/*
 * Adapter for star-sign cells: each cell shows the sign's image, name and time, and is marked
 * selected when its position matches the stored choice.
 */
package com.wx.weather.lucky.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.weather.lucky.R
import com.wx.weather.lucky.ui.calendar.StarBean
import com.wx.weather.lucky.util.WTMmkvUtil

/** A cell per sign; the one stored under "star_position" (1-based) is selected. */
class KKStarSelectAdapter : BaseQuickAdapter<StarBean, BaseViewHolder>(R.layout.item_star_select) {
    override fun convert(holder: BaseViewHolder, item: StarBean) {
        holder.setImageResource(R.id.iv_star, item.isId())
            .setText(R.id.tv_star_name, item.name)
            .setText(R.id.tv_star_time, item.time)
        // Positions are 0-based and the stored value is 1-based, so position 2 is selected when
        // star_position is 3; the flag is set on every bind, so a recycled cell is cleared.
        holder.itemView.isSelected = getItemPosition(item) + 1 == WTMmkvUtil.getInt("star_position")
    }
}
