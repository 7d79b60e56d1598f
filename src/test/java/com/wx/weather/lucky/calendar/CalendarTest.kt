package com.wx.weather.lucky.calendar

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gzh.base.YSky
import com.nlf.calendar.Solar
import com.wx.weather.lucky.AppTest
import com.wx.weather.lucky.R
import com.wx.weather.lucky.calendarcore.weiget.CalendarView
import com.wx.weather.lucky.ui.MainActivity
import com.wx.weather.lucky.ui.calendar.HCAlmanacActivity
import com.wx.weather.lucky.ui.calendar.HCCalendarFragment
import com.wx.weather.lucky.ui.calendar.KKHourYJDetailActivity
import com.wx.weather.lucky.ui.calendar.KKStarSelectActivity
import com.wx.weather.lucky.ui.wb.HCWebActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalendarTest : AppTest() {
    private lateinit var main: MainActivity

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun host(): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.supportFragmentManager.beginTransaction().add(R.id.frame_content, HCCalendarFragment()).commitNow()
        idle(200)
        return main.supportFragmentManager.fragments.last().requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.cal() = findViewById<CalendarView>(R.id.calendarView)

    private fun View.pickDate(y: Int, m: Int, d: Int) {
        findViewById<View>(R.id.tv_title).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<DatePicker>(R.id.dp_calendar).updateDate(y, m - 1, d)
        dialog.findViewById<View>(R.id.tv_calendar_confirm).performClick()
        idle()
    }

    private fun today() = Calendar.getInstance().run { intArrayOf(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH)) }

    @Test
    fun eachNewViewIsSetUpOnceAndOneGoneBeforeSetupIsLeft() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val calendar = HCCalendarFragment()
        val fm = main.supportFragmentManager
        fm.beginTransaction().add(R.id.frame_content, calendar).commitNow()
        fm.beginTransaction().detach(calendar).commitNow()
        idle(200)
        val progress = ShadowDialog.getLatestDialog()
        assertFalse(progress.isShowing)
        val t = today()
        repeat(2) {
            fm.beginTransaction().attach(calendar).commitNow()
            idle(200)
            assertEquals("${t[0]}年${t[1]}月", calendar.requireView().text(R.id.tv_title))
            assertFalse(progress.isShowing)
            fm.beginTransaction().detach(calendar).commitNow()
        }
    }

    @Test
    fun dateLinesFollowTheDialogDateAndATappedDay() {
        val root = host()
        assertEquals(View.GONE, root.findViewById<View>(R.id.iv_today).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.ll_botoom).visibility)
        root.pickDate(2024, 2, 9)
        assertEquals("2024年2月", root.text(R.id.tv_title))
        assertEquals("腊月三十", root.text(R.id.tv_lunarDay))
        assertEquals("第6周 星期五 宜忌", root.text(R.id.tv_week))
        assertEquals("癸卯年 癸卯日[属兔]", root.text(R.id.tv_attributes))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.iv_today).visibility)
        root.cal().getDayView(10).performClick()
        assertArrayEquals(intArrayOf(2024, 2, 10), root.cal().selectedDate)
        assertEquals("正月初一", root.text(R.id.tv_lunarDay))
        assertEquals("第6周 星期六 宜忌", root.text(R.id.tv_week))
        assertEquals("甲辰年 甲辰日[属龙]", root.text(R.id.tv_attributes))
    }

    @Test
    fun pagingSelectsFirstOrLastDayOrTodayAndTheTodayButtonReturns() {
        val root = host()
        val cal = root.cal()
        val t = today()
        cal.nextMonth()
        val next = cal.shownMonth
        assertArrayEquals(intArrayOf(next[0], next[1], 1), cal.selectedDate)
        assertEquals("${next[0]}年${next[1]}月", root.text(R.id.tv_title))
        cal.lastMonth()
        assertArrayEquals(t, cal.selectedDate)
        assertEquals(View.GONE, root.findViewById<View>(R.id.iv_today).visibility)
        cal.lastMonth()
        val prev = cal.shownMonth
        val last = Calendar.getInstance().apply { set(prev[0], prev[1] - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
        assertArrayEquals(intArrayOf(prev[0], prev[1], last), cal.selectedDate)
        root.findViewById<View>(R.id.iv_today).performClick()
        assertArrayEquals(t, cal.selectedDate)
        assertEquals("${t[0]}年${t[1]}月", root.text(R.id.tv_title))
        assertEquals(View.GONE, root.findViewById<View>(R.id.iv_today).visibility)
        root.pickDate(2024, 2, 9)
        cal.nextMonth()
        assertArrayEquals(intArrayOf(2024, 3, 1), cal.selectedDate)
        cal.lastMonth()
        assertArrayEquals(intArrayOf(2024, 2, 29), cal.selectedDate)
        assertEquals("正月二十", root.text(R.id.tv_lunarDay))
    }

    @Test
    fun starCardShowsTheThirdSignUntilOneIsChosen() {
        val root = host()
        assertEquals("双子座", root.text(R.id.star_sign_name))
        root.findViewById<View>(R.id.tv_star_setting).performClick()
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(KKStarSelectActivity::class.java.name, request.component!!.className)
        val select = Robolectric.buildActivity(KKStarSelectActivity::class.java, request).setup().get()
        val grid = select.findViewById<RecyclerView>(R.id.recyclerView)
        grid.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idle()
        assertEquals(true, grid.findViewHolderForAdapterPosition(4)!!.itemView.isSelected)
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null)
        assertEquals("狮子座", root.text(R.id.star_sign_name))
        assertEquals("07.23-08.22", root.text(R.id.star_sign_time))
    }

    @Test
    fun almanacShowsTheSelectedDayAndItsTwelveHours() {
        val root = host()
        root.pickDate(2024, 2, 10)
        root.findViewById<View>(R.id.ll_lunarDay).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val almanac = Robolectric.buildActivity(HCAlmanacActivity::class.java, intent).setup().get()
        val lunar = Solar.fromYmd(2024, 2, 10).lunar
        assertEquals("2024年2月10日 星期六", almanac.findViewById<TextView>(R.id.tv_almanac_date).text)
        assertEquals(lunar.dayYi.joinToString(" "), almanac.findViewById<TextView>(R.id.tv_almanac_yi).text)
        assertEquals(lunar.dayJi.joinToString(" "), almanac.findViewById<TextView>(R.id.tv_almanac_ji).text)
        almanac.findViewById<View>(R.id.ll_almanac_hours).performClick()
        val hours = Robolectric.buildActivity(KKHourYJDetailActivity::class.java, shadowOf(almanac).nextStartedActivity).setup().get()
        assertEquals("时辰宜忌", hours.findViewById<TextView>(R.id.tv_title).text)
        val names = "甲乙丙丁戊己庚辛壬癸甲乙".zip("子丑寅卯辰巳午未申酉戌亥") { s, b -> "$s${b}时" }
        assertEquals(names, KKHourYJDetailActivity.mData!!.map { it.name })
        val list = hours.findViewById<RecyclerView>(R.id.rcv_hour)
        assertEquals(12, list.adapter!!.itemCount)
        assertEquals("甲子时", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_hour_name).text)
    }

    @Test
    fun bottomEntryOpensTheWebScreenWithItsTitle() {
        YSky.adShow = true
        YSky.tagApp = true
        val root = host()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ll_botoom).visibility)
        root.findViewById<View>(R.id.ll_ys).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val web = Robolectric.buildActivity(HCWebActivity::class.java, intent).setup().get()
        assertEquals("虎年运程", web.findViewById<TextView>(R.id.tv_title).text)
    }
}
