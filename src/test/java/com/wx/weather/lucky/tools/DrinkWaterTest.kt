/*
 * Tests the drink-water tab. It covers the glass count against a goal of 8, the countdown to the
 * next glass, disposal of the countdown when the activity is destroyed, and a count that survives
 * into a new MainActivity. RxJava's computation scheduler is replaced by a TestScheduler, so the
 * countdown ticks only when the test advances it. resetRx restores the default handlers after each
 * test.
 */
package com.wx.weather.lucky.tools

import android.os.Looper
import android.widget.TextView
import com.wx.weather.lucky.AppTest
import com.wx.weather.lucky.R
import com.wx.weather.lucky.ui.MainActivity
import com.wx.weather.lucky.ui.home.HCDrinkWaterFragment
import com.wx.weather.lucky.util.WTMmkvUtil
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DrinkWaterTest : AppTest() {

    @After
    fun resetRx() = RxJavaPlugins.reset()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun glassesAreCountedAndKeptAfterARestart() {
        val ticks = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = main.get().apply { tap(R.id.ll_three) }
        assertEquals("今日已喝 0 / 8 杯", a.text(R.id.tv_dw_count))
        assertEquals("该喝水了", a.text(R.id.tv_dw_next))
        repeat(2) { a.tap(R.id.bt_dw_add) }
        assertEquals("今日已喝 2 / 8 杯", a.text(R.id.tv_dw_count))
        // Either text is accepted, since a second boundary may pass between the tap and the read.
        assertTrue(a.text(R.id.tv_dw_next).matches(Regex("距下一杯还有 (60:00|59:59)")))
        // Moves the last drink 90.5 s into the past. After one tick, 3600 − 90.5 = 3509.5 s
        // remain, shown as 58:29.
        WTMmkvUtil.setLong(HCDrinkWaterFragment.KEY_LAST, System.currentTimeMillis() - 90_500)
        ticks.advanceTimeBy(1, TimeUnit.SECONDS)
        // Runs the UI update the tick posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("距下一杯还有 58:29", a.text(R.id.tv_dw_next))

        val fragment = a.supportFragmentManager.fragments.first { it is HCDrinkWaterFragment }
        main.pause().stop().destroy()
        // Reads the private disposable field by reflection to show that destroying the activity
        // disposed the countdown.
        val countdown = HCDrinkWaterFragment::class.java.getDeclaredField("disposable")
            .apply { isAccessible = true }.get(fragment) as Disposable
        assertTrue(countdown.isDisposed)

        val b = mainTab(R.id.ll_three)
        assertEquals("今日已喝 2 / 8 杯", b.text(R.id.tv_dw_count))
        // 2 stored glasses plus 6 more reach the goal of 8.
        repeat(6) { b.tap(R.id.bt_dw_add) }
        assertEquals("今日目标已完成", b.text(R.id.tv_dw_next))
    }
}
