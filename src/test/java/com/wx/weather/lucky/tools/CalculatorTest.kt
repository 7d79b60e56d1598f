/*
 * Tests the calculator tab of MainActivity, which has a basic pad and a science pad. Keys are
 * found by walking a pad's view tree for a TextView whose text equals the label, so input is
 * written as space-separated labels exactly as shown on screen. The tests cover the expression
 * echo, results, operator precedence, functions, backspace, error output, and which pad opens
 * first when the stored science flag is set.
 */
package com.wx.weather.lucky.tools

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.tabs.BasicFragment
import app.ui.tabs.ScienceFragment
import com.wx.weather.lucky.AppTest
import com.wx.weather.lucky.R
import com.wx.weather.lucky.ui.MainActivity
import com.wx.weather.lucky.util.WTMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalculatorTest : AppTest() {

    /**
     * A depth-first search that returns the first TextView whose text matches. It returns null if
     * none matches, which the caller turns into an exception through !!.
     */
    private fun View.key(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).key(text) }
        else -> null
    }

    /** Taps the space-separated [keys] on the pad [pad]; returns what [display] shows. */
    private fun MainActivity.type(pad: Int, display: Int, keys: String): String {
        val keypad = findViewById<View>(pad)
        // Splitting on spaces lets a multi-character label such as sin or x² act as one key, while
        // numbers are typed one digit per key.
        keys.split(" ").forEach { keypad.key(it)!!.performClick() }
        return findViewById<TextView>(display).text.toString()
    }

    private fun MainActivity.selected(id: Int) = findViewById<View>(id).isSelected

    private inline fun <reified T> MainActivity.page() = supportFragmentManager.fragments.firstOrNull { it is T }

    @Test
    fun basicCalculatorComputes() {
        val a = mainTab(R.id.ll_five)
        assertTrue(a.selected(R.id.tv_basic))
        // × binds tighter than +, so 2 + 3 × 4 = 2 + 12 = 14.
        assertEquals("2+3×4", a.type(R.id.ll_basic_keys, R.id.tv_basic_expr, "2 + 3 × 4"))
        assertEquals("14", a.type(R.id.ll_basic_keys, R.id.tv_basic_result, "="))
    }

    @Test
    fun scienceCalculatorComputes() {
        val a = mainTab(R.id.ll_five)
        a.tap(R.id.tv_science)
        // √ opens a bracket that the typed ) closes, so √(16) + 2² = 4 + 4 = 8.
        assertEquals("√(16)+2²", a.type(R.id.ll_science_keys, R.id.tv_science_expr, "√ 1 6 ) + 2 x²"))
        assertEquals("8", a.type(R.id.ll_science_keys, R.id.tv_science_result, "="))
    }

    @Test
    fun precedenceFunctionsAndErrors() {
        val a = mainTab(R.id.ll_five)
        a.tap(R.id.tv_science)
        // Each case is wrapped in C and =, and the key string doubles as the failure message.
        // Subtraction and division associate left, and x² binds before unary minus (−2² = -4).
        // Results keep ten decimals, trig works in degrees (0.5 + 0.5 × 1 = 1), and ⌫ removes a
        // whole sin token. Division by zero, a dangling operator, an unclosed bracket, two decimal
        // points and √ of a negative number all give 错误.
        mapOf(
            "2 − 3 − 4" to "-5",
            "8 ÷ 4 ÷ 2" to "1",
            "( 2 + 3 ) × 4" to "20",
            "2 × 3 x²" to "18",
            "− 2 x²" to "-4",
            "1 ÷ 3" to "0.3333333333",
            "2 × π" to "6.2831853072",
            "sin 3 0 ) + cos 6 0 ) × tan 4 5 )" to "1",
            "log 1 0 0 ) + ln 1 )" to "2",
            "sin ⌫ 7 9 ⌫" to "7",
            "1 ÷ 0" to "错误",
            "1 ÷ ( 2 − 2 )" to "错误",
            "2 +" to "错误",
            "( 2" to "错误",
            "1 . 2 . 3" to "错误",
            "√ − 4 )" to "错误"
        ).forEach { (keys, result) ->
            assertEquals(keys, result, a.type(R.id.ll_science_keys, R.id.tv_science_result, "C $keys ="))
        }
        // = on an empty basic pad leaves the result blank rather than showing an error.
        assertEquals("", a.type(R.id.ll_basic_keys, R.id.tv_basic_result, "C ="))
    }

    @Test
    fun storedScienceFlagOpensTheSciencePageFirst() {
        // Set before the activity is built so the tab reads it on creation. The basic page is then
        // not created until tv_basic is tapped, after which the science page is hidden rather than
        // removed.
        WTMmkvUtil.set("science", true)
        val a = mainTab(R.id.ll_five)
        assertTrue(a.page<ScienceFragment>()!!.isVisible)
        assertEquals(null, a.page<BasicFragment>())
        assertTrue(a.selected(R.id.tv_science))
        assertFalse(a.selected(R.id.tv_basic))
        assertEquals(a.getColor(R.color.tab_select_color), a.findViewById<TextView>(R.id.tv_science).currentTextColor)
        assertEquals(a.getColor(R.color.tab_normal_color), a.findViewById<TextView>(R.id.tv_basic).currentTextColor)
        a.tap(R.id.tv_basic)
        assertTrue(a.page<BasicFragment>()!!.isVisible)
        assertTrue(a.page<ScienceFragment>()!!.isHidden)
        assertTrue(a.selected(R.id.tv_basic))
        assertFalse(a.selected(R.id.tv_science))
    }
}
