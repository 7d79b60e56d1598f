/*
 * Tests the BMI tab of MainActivity. A valid height and weight produce a value, a category, a risk
 * text, a coloured background and a marker position along four bars. Bad input produces a toast
 * and leaves the result hidden. The top-level mainTab and tap helpers are also used by other tests
 * in this package to open a tab and click with the main looper advanced.
 */
package com.wx.weather.lucky.tools

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.wx.weather.lucky.AppTest
import com.wx.weather.lucky.R
import com.wx.weather.lucky.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** MainActivity with the bottom tab [tab] tapped, laid out. */
fun mainTab(tab: Int): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java).setup().get().apply { tap(tab) }

/** Taps a view and lets the main looper (and one frame) run. */
fun MainActivity.tap(id: Int) {
    findViewById<View>(id).performClick()
    // Advances the main looper 100 ms so work posted by the click runs before the caller reads the
    // views.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

@RunWith(RobolectricTestRunner::class)
class BmiTest : AppTest() {

    private fun MainActivity.bmi(height: String, weight: String): TextView {
        findViewById<EditText>(R.id.et_height).setText(height)
        findViewById<EditText>(R.id.et_weight).setText(weight)
        // The looper runs for a second after typing and before the tap, so anything queued by the
        // text changes has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(R.id.bt_js)
        return findViewById(R.id.tv_progress)
    }

    /**
     * Reads a TextView as a plain string.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Where each bar starts and ends along the scale. */
    private fun MainActivity.bars(): List<Int> =
        listOf(R.id.progressBar_cl_bmi1, R.id.progressBar_cl_bmi2, R.id.progressBar_cl_bmi3, R.id.progressBar_cl_bmi4)
            .runningFold(0) { x, id -> x + findViewById<View>(id).width }

    @Test
    fun normalBmiPutsTheMarkerInTheSecondBar() {
        val a = mainTab(R.id.ll_four)
        val marker = a.bmi("170", "65")
        // For 170 cm and 65 kg, 65 / 1.70² = 65 / 2.89 ≈ 22.491, shown to two decimals.
        assertEquals("22.49", marker.text.toString())
        assertEquals("正常", a.text(R.id.tv_zk))
        assertEquals("65kg", a.text(R.id.tv_tz))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_js_result).visibility)
        // bars returns cumulative edges [0, w1, w1+w2, …], so x[1] to x[2] spans the second bar.
        val x = a.bars()
        // Checks that layout has given the bars widths; with zero widths the position check would
        // prove nothing.
        assertTrue(x[1] > 0)
        // The marker is expected 0.89 of the second bar's width past its start, within 0.01 px.
        assertEquals(x[1] + 0.89f * (x[2] - x[1]), marker.translationX, 0.01f)
    }

    @Test
    fun eachRangeHasItsTextBackgroundAndBar() {
        val a = mainTab(R.id.ll_four)
        val x = a.bars()
        // At 170 cm the divisor is 2.89, so 50, 65, 75 and 100 kg give 17.30, 22.49, 25.95 and
        // 34.60, one case per bar in order.
        listOf(
            listOf("50", "17.30", "偏瘦", "低", R.drawable.bg_tv_progress_ps),
            listOf("65", "22.49", "正常", "低", R.drawable.bg_tv_progress_zc),
            listOf("75", "25.95", "过重", "略高", R.drawable.bg_tv_progress_gc),
            listOf("100", "34.60", "肥胖", "高", R.drawable.bg_tv_progress_fp)
        ).forEachIndexed { bar, (weight, bmi, state, risk, background) ->
            val marker = a.bmi("170", weight as String)
            assertEquals(bmi, marker.text.toString())
            assertEquals(state, a.text(R.id.tv_zk))
            assertEquals(risk, a.text(R.id.tv_jb))
            assertEquals(background, shadowOf(marker.background).createdFromResId)
            // Each marker must lie strictly between its bar's edges; for example, the third case
            // must fall between x[2] and x[3].
            assertTrue("$bmi in bar ${bar + 1}", marker.translationX > x[bar] && marker.translationX < x[bar + 1])
        }
    }

    @Test
    fun wrongInputIsToldAndNotComputed() {
        val a = mainTab(R.id.ll_four)
        listOf(
            Triple("", "65", "条件不足！"),
            Triple("300", "65", "请输入正常的身高！"),
            Triple("170", ".", "输入的数字不合法！"),
            Triple("170", "301", "请输入正常的体重！")
        ).forEach { (height, weight, toast) ->
            a.bmi(height, weight)
            // Each case is rejected with its own toast: empty height, height 300, an unparsable
            // "." and weight 301.
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_js_result).visibility)
        a.tap(R.id.bt_js)
        // The extra tap comes right after the last case, with invalid input still present, yet
        // adds no toast, so the count stays at four.
        assertEquals(4, ShadowToast.shownToastCount())
    }
}
