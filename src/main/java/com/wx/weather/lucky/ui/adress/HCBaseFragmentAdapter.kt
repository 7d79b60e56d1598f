/*
 * Feeds a fixed list of fragments to a ViewPager2, one page per fragment in list order, using the
 * given fragment manager and the activity's lifecycle.
 */
package com.wx.weather.lucky.ui.adress

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

/** ViewPager2 pages: the given fragments, in order. */
class HCBaseFragmentAdapter(activity: FragmentActivity, fm: FragmentManager, private val list: List<Fragment>) :
    FragmentStateAdapter(fm, activity.lifecycle) {

    override fun getItemCount() = list.size

    override fun createFragment(position: Int) = list[position]
}
