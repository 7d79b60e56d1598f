/*
 * Tests MainActivity's weather pages under Robolectric against the served weather data. main() can
 * insert a city, starts the activity and keeps its controller so closeMain() can tear it down
 * after each test. until() polls through the looper while background requests finish. The tests
 * cover showing and refreshing the home page, the 15-day list, switching to a city the server has
 * no data for, and a server that is down.
 */
package com.wx.weather.lucky.weather

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.datasource.RemoteDataSource
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.wx.weather.lucky.AppTest
import com.wx.weather.lucky.R
import com.wx.weather.lucky.bean.CityBean
import com.wx.weather.lucky.bean.MessageEvent
import com.wx.weather.lucky.bean.base.ResultData
import com.wx.weather.lucky.bean.weather.Weather
import com.wx.weather.lucky.server.ApiServer
import com.wx.weather.lucky.ui.MainActivity
import com.wx.weather.lucky.ui.adress.HCCityManagerActivity
import com.wx.weather.lucky.ui.adress.HCCitySelectActivity
import com.wx.weather.lucky.ui.home.HCDay15Fragment
import com.wx.weather.lucky.ui.mine.HCProtectActivity
import com.wx.weather.lucky.util.WTCityUtils
import com.wx.weather.lucky.util.WTMmkvUtil
import com.wx.weather.lucky.util.WeatherTools
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import u7ac8u7229.u7ac8u77e1u8836u9b1au9c45.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15.RefreshLayout

@RunWith(RobolectricTestRunner::class)
class WeatherTest : AppTest() {
    /**
     * Holds the edited copy of the server data that the refresh test serves.
     */
    @get:Rule
    val tmp = TemporaryFolder()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeMain() {
        // The controller is null when a test fails before main().
        controller?.pause()?.stop()?.destroy()
    }

    private fun main(place: String?): MainActivity {
        // Inserts the first city matching the name; null leaves the app with no city set.
        place?.let { WTCityUtils.insertCity(WTCityUtils.getCitesByName(it).first()) }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    /**
     * Checks up to 100 times with runFor(50) in between, so about 5000 ms, then asserts once more
     * so a timeout fails the test.
     */
    private fun until(check: () -> Boolean) {
        repeat(100) { if (check()) return; runFor(50) }
        assertTrue(check())
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Each call takes the next started intent off Robolectric's log.
     */
    private fun MainActivity.opened() = shadowOf(this).nextStartedActivity
    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun homeShowsTheCitysWeatherAndPullRefreshFetchesAgain() {
        startServer()
        val a = main("朝阳区")
        until { a.text(R.id.tv_temperature) == "26°" }
        assertEquals("朝阳区", a.text(R.id.tv_city))
        assertEquals("晴", a.text(R.id.tv_condition))
        // The cache stores the bare number, without the degree sign.
        until { WTMmkvUtil.getString(WeatherTools.KEY_TEMPERATURE) == "26" }

        val changed = tmp.newFile()
        // Every quoted "26" in the default data becomes "30", and the server restarts with that
        // file.
        changed.writeText(ApiServer.DEFAULT_DATA.readText().replace("\"26\"", "\"30\""))
        server().stop()
        startServer(changed)
        val refresh = a.findViewById<RefreshLayout>(R.id.refresh_layout)
        refresh.autoRefresh()
        // autoRefresh starts refreshing at once; the test then waits for the new fetch to end.
        assertTrue(refresh.isRefreshing)
        until { !refresh.isRefreshing }
        assertEquals("30°", a.text(R.id.tv_temperature))

        a.click(R.id.iv_setting)
        assertEquals(HCProtectActivity::class.java.name, a.opened().component!!.className)
        a.click(R.id.tv_city)
        assertEquals(HCCityManagerActivity::class.java.name, a.opened().component!!.className)
    }

    @Test
    fun day15TabListsEveryDayTheServerGave() {
        startServer()
        val a = main("朝阳区")
        // Switches to the 15-day tab; the idle below commits the fragment.
        a.click(R.id.ll_two)
        shadowOf(Looper.getMainLooper()).idle()
        val list = a.findViewById<RecyclerView>(R.id.rv_day15)
        val adapter = list.adapter as HCDay15Fragment.DayAdapter
        until { adapter.data.isNotEmpty() }
        // The server keys each city's weather by "province/city/district".
        val served = JsonParser.parseString(ApiServer.DEFAULT_DATA.readText()).asJsonObject
            .getAsJsonObject("weather").get("北京市/北京市/朝阳区")
        // The list must hold every day the server sent, in order, as Gson parses them.
        assertEquals(Gson().fromJson(served, Weather::class.java).days, adapter.data)
        assertEquals("朝阳区 15日天气", a.text(R.id.tv_day15_title))
        // Waits for the first row to be laid out before reading its views.
        until { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("2025-06-01", row.findViewById<TextView>(R.id.tv_day_date).text)
        assertEquals("晴", row.findViewById<TextView>(R.id.tv_day_condition).text)
        // The row shows two temperatures as "29° / 18°".
        assertEquals("29° / 18°", row.findViewById<TextView>(R.id.tv_day_temp).text)
    }

    @Test
    fun switchingToAnUnknownCityShowsTheServersMessageAndNoWeather() {
        startServer()
        val a = main(null)
        assertEquals("未设置城市", a.text(R.id.tv_city))
        // With no city set, tapping the city name opens the selector marked TYPE_FROM_SPLASH.
        a.click(R.id.tv_city)
        val select = a.opened()
        assertEquals(HCCitySelectActivity::class.java.name, select.component!!.className)
        assertEquals(HCCitySelectActivity.TYPE_FROM_SPLASH, select.getIntExtra(HCCitySelectActivity.KEY_TYPE, -1))

        locate(a, "北京市", "朝阳区")
        until { a.text(R.id.tv_temperature) == "26°" }
        // Changed while the page was away (the picker's event dropped): loaded when it comes back.
        assertEquals(1, WTCityUtils.updateLocation(CityBean(1, "浙江省", "杭州市", "西湖区")))
        // Pause then resume makes the page load the city stored while it was away.
        controller!!.pause().resume()
        // The server's message comes as a toast, and the fields fall back to "--" and empty.
        until { ShadowToast.getTextOfLatestToast() == "暂无该地区的天气数据" }
        assertEquals("西湖区", a.text(R.id.tv_city))
        assertEquals("--", a.text(R.id.tv_temperature))
        assertEquals("", a.text(R.id.tv_condition))
    }

    private fun locate(a: MainActivity, city: String, district: String) {
        // One row updated means a location city already existed to change.
        assertEquals(1, WTCityUtils.updateLocation(CityBean(1, city, city, district)))
        // Posts the same event the city picker sends; the check below runs without a looper pass,
        // so the page must change the city name while the event is posted.
        EventBus.getDefault().post(MessageEvent(1, "city_select"))
        assertEquals(district, a.text(R.id.tv_city))
    }

    @Test
    fun serverDownAnswersErrorAndShowsNothingUntilReloaded() {
        val place = mapOf<String, Any>("province" to "北京市", "city" to "北京市", "area" to "朝阳区")
        // With no server, the data source returns ResultData.Error instead of throwing.
        assertTrue(runBlocking { RemoteDataSource().getWeatherInfo(emptyMap(), place) } is ResultData.Error)
        val a = main("朝阳区")
        val refresh = a.findViewById<RefreshLayout>(R.id.refresh_layout)
        refresh.autoRefresh()
        until { !refresh.isRefreshing }
        assertEquals("--", a.text(R.id.tv_temperature))
        // Unlike the unknown-city case, a failed request shows no toast.
        assertEquals(0, ShadowToast.shownToastCount())

        startServer()
        // Once the server is up, the city_select event alone reloads the weather.
        EventBus.getDefault().post(MessageEvent(1, "city_select"))
        until { a.text(R.id.tv_temperature) == "26°" }
    }
}
