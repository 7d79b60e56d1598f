package com.wx.weather.lucky.ui.home

import com.wx.weather.lucky.R
import com.wx.weather.lucky.ui.base.HCBaseFragment
import com.wx.weather.lucky.util.WTMmkvUtil
import com.wx.weather.lucky.util.WTStatusBarUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fr_drink_water.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Drink-water tab: today's glasses against a goal of [GOAL], a button that adds one, and a
 * once-a-second countdown to the next glass ([INTERVAL_MS] after the last one).
 * The count is stored per day under "drink_count_yyyyMMdd", the last glass time under [KEY_LAST].
 */
class HCDrinkWaterFragment : HCBaseFragment() {

    private var disposable: Disposable? = null

    override fun setLayoutResId(): Int = R.layout.fr_drink_water

    override fun initView() {
        WTStatusBarUtil.setPaddingSmart(requireActivity(), tv_dw_top)
        bt_dw_add.setOnClickListener {
            WTMmkvUtil.set(todayKey(), todayCount() + 1)
            WTMmkvUtil.setLong(KEY_LAST, System.currentTimeMillis())
            refresh()
        }
    }

    override fun initData() {
        refresh()
        disposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { refresh() }
    }

    /** Stops the countdown; MainActivity calls it when it is destroyed. */
    fun cancelDispose() {
        disposable?.dispose()
    }

    private fun todayKey() = "drink_count_" + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    private fun todayCount() = WTMmkvUtil.getInt(todayKey())

    private fun refresh() {
        val count = todayCount()
        tv_dw_count.text = getString(R.string.dw_count, count, GOAL)
        val left = WTMmkvUtil.getLong(KEY_LAST) + INTERVAL_MS - System.currentTimeMillis()
        tv_dw_next.text = when {
            count >= GOAL -> getString(R.string.dw_done)
            count == 0 || left <= 0 -> getString(R.string.dw_now)
            else -> getString(R.string.dw_next, String.format(Locale.US, "%02d:%02d", left / 60000, left / 1000 % 60))
        }
    }

    companion object {
        const val GOAL = 8
        const val INTERVAL_MS = 60 * 60 * 1000L
        const val KEY_LAST = "drink_last_time"
    }
}
