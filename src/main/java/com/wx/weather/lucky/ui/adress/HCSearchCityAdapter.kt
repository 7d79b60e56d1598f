/*
 * Search result rows show each place's full name with every occurrence of the search text
 * highlighted. searchText is read at bind time, so a change shows only on rows bound afterwards.
 */
package com.wx.weather.lucky.ui.adress

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wx.weather.lucky.R
import com.wx.weather.lucky.bean.AdressManagerBean
import com.wx.weather.lucky.util.WTCityUtils

/** Search results: each place's full name, every occurrence of [searchText] coloured. */
class HCSearchCityAdapter(layoutResId: Int) : BaseQuickAdapter<AdressManagerBean, BaseViewHolder>(layoutResId) {
    var searchText = ""

    override fun convert(holder: BaseViewHolder, item: AdressManagerBean) {
        val name = WTCityUtils.getFullName(item)
        val text = SpannableString(name)
        // An empty query is skipped because indexOf("") matches at every position, so the loop
        // below would never move forward.
        if (searchText.isNotEmpty()) {
            var start = name.indexOf(searchText)
            while (start >= 0) {
                text.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.city_highlight)),
                    start, start + searchText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The next search starts after this match, so matches do not overlap: "aa" in
                // "aaa" is coloured only once, at index 0.
                start = name.indexOf(searchText, start + searchText.length)
            }
        }
        holder.setText(R.id.tvCityName, text)
    }
}
