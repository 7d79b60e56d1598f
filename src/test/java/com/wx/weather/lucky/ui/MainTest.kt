/*
 * Tests MainActivity as launched with splash extras. It covers the five bottom tabs with their
 * styling and single visible page, recreation, the double-back exit, opened push notifications,
 * the default city's weather saved for the desktop, and ad gating around the first-run tip. The
 * tabs list holds each tab's ids and expected drawables, and assertSelected checks every tab
 * against it. Recorded calls on MobclickAgent, YSky, LuckSource and JPushInterface show which side
 * effects happened, and the AppTest server supplies the weather.
 */
package com.wx.weather.lucky.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ui.tabs.TabHostFragment
import cn.jpush.android.api.JPushInterface
import com.gzh.base.YSky
import com.gzh.base.ywall.ybean.YWallMsg
import com.gzh.luck.na_and_vi.LuckSource
import com.umeng.analytics.MobclickAgent
import com.wx.weather.lucky.AppTest
import com.wx.weather.lucky.R
import com.wx.weather.lucky.app.MyApplication
import com.wx.weather.lucky.bean.AdressManagerBean
import com.wx.weather.lucky.dialog.FirstTipDialog
import com.wx.weather.lucky.ui.bmi.HCBMIFragment
import com.wx.weather.lucky.ui.home.HCDay15Fragment
import com.wx.weather.lucky.ui.home.HCDrinkWaterFragment
import com.wx.weather.lucky.ui.home.HCHomeFragment
import com.wx.weather.lucky.util.WTCityUtils
import com.wx.weather.lucky.util.WTMmkvUtil
import com.wx.weather.lucky.util.WeatherTools
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainTest : AppTest() {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Every test launches with tag "splash" and fromTag 1.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java,
        Intent(MyApplication.appContext, MainActivity::class.java).putExtra("tag", "splash").putExtra("fromTag", 1)).setup()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * One row per bottom tab: the container, label and icon ids, the icon drawable when selected
     * (on) and unselected (off), and the fragment class it shows.
     */
    private class Tab(val ll: Int, val tv: Int, val iv: Int, val on: Int, val off: Int, val page: Class<*>)

    private val tabs = listOf(
        Tab(R.id.ll_one, R.id.tv_one, R.id.iv_one, R.drawable.hc_qp, R.drawable.hc_ql, HCHomeFragment::class.java),
        Tab(R.id.ll_two, R.id.tv_two, R.id.iv_two, R.drawable.hc_bot_eight, R.drawable.hc_bot_three, HCDay15Fragment::class.java),
        Tab(R.id.ll_three, R.id.tv_three, R.id.iv_three, R.drawable.hc_draw, R.drawable.hc_bot_jt, HCDrinkWaterFragment::class.java),
        Tab(R.id.ll_four, R.id.tv_four, R.id.iv_four, R.drawable.hc_bot_seven, R.drawable.hc_bot_six, HCBMIFragment::class.java),
        Tab(R.id.ll_five, R.id.tv_five, R.id.iv_five, R.drawable.hc_bot_nine, R.drawable.hc_bot_ten, TabHostFragment::class.java))

    private fun assertSelected(main: MainActivity, selected: Tab) {
        for (tab in tabs) {
            // Identity comparison, since Tab defines no equals.
            val on = tab === selected
            assertEquals(on, main.findViewById<View>(tab.ll).isSelected)
            assertEquals(main.getColor(if (on) R.color.home_green_color else R.color.home_text_color),
                main.findViewById<TextView>(tab.tv).currentTextColor)
            assertEquals(if (on) tab.on else tab.off, shadowOf(main.findViewById<ImageView>(tab.iv).drawable).createdFromResId)
        }
        // Only tab pages are counted, so other fragments cannot disturb the check. Exactly one of
        // them must be visible, and it must belong to the selected tab.
        val pages = main.supportFragmentManager.fragments.filter { it.javaClass in tabs.map(Tab::page) }
        assertEquals(listOf(selected.page), pages.filter { it.isVisible }.map { it.javaClass })
    }

    @Test
    fun eachTabShowsItsPageAloneAndHiddenPagesKeepTheirState() {
        val main = start().get()
        assertSelected(main, tabs[0])
        // Visits tabs two to five and then home again, typing 170 into the BMI height so a later
        // return can show that a hidden page kept its state.
        for (tab in tabs.drop(1) + tabs[0]) {
            main.findViewById<View>(tab.ll).performClick()
            idle()
            assertSelected(main, tab)
            if (tab.page == HCBMIFragment::class.java) main.findViewById<EditText>(R.id.et_height).setText("170")
        }
        val events = MobclickAgent.calls.size
        main.findViewById<View>(R.id.ll_one).performClick()
        idle()
        // Tapping the already selected home tab records no analytics event.
        assertEquals(events, MobclickAgent.calls.size)
        main.findViewById<View>(R.id.ll_four).performClick()
        idle()
        assertEquals("170", main.findViewById<EditText>(R.id.et_height).text.toString())
        // With default switches, the launch requests no first server config, loads no ad and shows
        // no dialog.
        assertFalse(YSky.calls.contains("reqYFirstSerConfig"))
        assertTrue(LuckSource.loaded.isEmpty())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aRecreatedActivityShowsTheHomePageOnce() {
        val controller = start()
        controller.get().findViewById<View>(R.id.ll_five).performClick()
        idle()
        val main = controller.recreate().get()
        idle()
        assertSelected(main, tabs[0])
        // After recreation from tab five, home is selected and is the only fragment, so no earlier
        // page is restored alongside it.
        assertEquals(listOf(HCHomeFragment::class.java), main.supportFragmentManager.fragments.map { it.javaClass })
    }

    @Test
    fun backTwiceExits() {
        val main = start().get()
        main.onBackPressed()
        idle()
        // The first back press only toasts; the second finishes.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun anOpenedPushPutsItsJsonIntoTheExtrasAndIsReported() {
        val app = MyApplication.appContext as MyApplication
        // The receiver must be registered before the broadcast, or nothing would start.
        app.initZMReceiver()
        // msg_id m1 and rom_type 2 are reported as reportNotificationOpened:m1:2, and haotudata
        // from n_extras becomes an extra of the started MainActivity.
        val json = """{"msg_id":"m1","rom_type":2,"n_extras":{"haotudata":"h1"}}"""
        app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_MESSAGE, json))
        idle()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        val controller = Robolectric.buildActivity(MainActivity::class.java, open).setup()
        assertEquals("h1", controller.get().intent.getStringExtra("haotudata"))
        assertEquals(listOf("reportNotificationOpened:m1:2"), JPushInterface.calls)
        assertTrue(YSky.calls.contains("reqYFirstSerConfig"))

        // Here the JSON arrives as the data URI. n_extras.url is copied into the extra named
        // intent, and a missing rom_type is reported as 0.
        val byData = Intent().setData(Uri.parse("""{"msg_id":"m2","n_extras":{"url":"https://a.b/c"}}"""))
        controller.newIntent(byData)
        assertEquals("https://a.b/c", byData.getStringExtra("intent"))
        assertEquals("reportNotificationOpened:m2:0", JPushInterface.calls.last())

        // Malformed JSON, whether the whole message or only n_extras, adds no extras and reports
        // nothing, so exactly two reports remain.
        for (bad in listOf("{bad", """{"msg_id":"m3","n_extras":"{url"}""")) {
            val malformed = Intent().putExtra("JMessageExtra", bad)
            controller.newIntent(malformed)
            assertEquals(setOf("JMessageExtra"), malformed.extras!!.keySet())
        }
        assertEquals(2, JPushInterface.calls.size)
    }

    private fun desktop() = listOf(WeatherTools.KEY_NAME, WeatherTools.KEY_TEMPERATURE, WeatherTools.KEY_CONDITION)
        .map { WTMmkvUtil.getString(it) }

    private fun setDefaultCity(province: String, city: String? = null, district: String? = null) {
        // Clears the stored city list first, so each call starts from just the inserted city.
        WTMmkvUtil.set("city_manager", null as String?)
        WTCityUtils.insertCity(AdressManagerBean(province = province, city = city, district = district))
    }

    @Test
    fun theDefaultCitysWeatherIsKeptForTheDesktopUnlessTheServerFails() {
        val place = """{"temperature":"%s","condition":"%s"}"""
        // Keys join province, city and district with slashes and leave missing parts empty, so a
        // province-only city uses "甲省//".
        startServer(tmp.newFile().apply { writeText("""{"weather":{"甲省/乙市/丙区":${place.format("1", "晴")},
            "甲省/乙市":${place.format("2", "阴")},"甲省//":${place.format("3", "雨")}}}""") })
        setDefaultCity("甲省", "乙市", "丙区")
        val controller = start()
        runUntil { null !in desktop() }
        // The desktop name is the most specific part present: district, then city, then province.
        assertEquals(listOf("丙区", "1", "晴"), desktop())
        for ((city, expected) in listOf("乙市" to listOf("乙市", "2", "阴"), null to listOf("甲省", "3", "雨"))) {
            setDefaultCity("甲省", city)
            controller.newIntent(Intent())
            runUntil { desktop() == expected }
            assertEquals(expected, desktop())
        }
        server().stop()
        setDefaultCity("甲省", "乙市", "丙区")
        controller.newIntent(Intent())
        // After the server stops, the request has a second to fail. The last saved values (甲省, 3,
        // 雨) are then still there, not cleared or replaced by 丙区.
        runFor(1000)
        assertEquals(listOf("甲省", "3", "雨"), desktop())
    }

    @Test
    fun theAdSwitchesGateTheInterstitialAfterTheSplashAndTheFirstTip() {
        YSky.adShow = true
        YSky.tagApp = true
        val main = start().get()
        idle()
        // With both switches on, the launch loads the interstitial once and shows FirstTipDialog.
        assertEquals(listOf(YSky.XT_INTERSTITIAL), LuckSource.loaded)
        val tip = ShadowDialog.getLatestDialog() as FirstTipDialog
        assertTrue(tip.isShowing)
        tip.findViewById<View>(R.id.tv_tip_close).performClick()
        idle()
        assertFalse(tip.isShowing)
        // Closing the tip stores isComplateTip and loads one more ad.
        assertTrue(WTMmkvUtil.getBoolean("isComplateTip"))
        assertEquals(2, LuckSource.loaded.size)
        start()
        idle()
        // A second launch loads a third ad but shows no new tip, because the flag is now stored.
        assertEquals(3, LuckSource.loaded.size)
        assertSame(tip, ShadowDialog.getLatestDialog())

        main.isbz = true
        // YWallMsg(1) leaves isbz true, while YWallMsg(222) clears it.
        EventBus.getDefault().post(YWallMsg(1))
        assertTrue(main.isbz)
        EventBus.getDefault().post(YWallMsg(222))
        assertFalse(main.isbz)
    }
}
