package com.wx.weather.lucky.cities

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wx.weather.lucky.AppTest
import com.wx.weather.lucky.R
import com.wx.weather.lucky.bean.MessageEvent
import com.wx.weather.lucky.ui.MainActivity
import com.wx.weather.lucky.ui.adress.HCCityManagerActivity
import com.wx.weather.lucky.ui.adress.HCCitySelectActivity
import com.wx.weather.lucky.ui.adress.dialog.HCLocationDialog
import com.wx.weather.lucky.ui.adress.dialog.HCRequestLocationPermissionDialog
import com.wx.weather.lucky.util.WTCityUtils
import com.wx.weather.lucky.util.WTLocationUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import phone.Phone
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CitySelectTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<MessageEvent>()
    private val subscriber = object {
        @Subscribe
        fun on(e: MessageEvent) {
            events += e
        }
    }

    @After
    fun resetDevice() {
        WTLocationUtils.getInstance().observer = null
        Phone.DeviceGeocoder.address = null
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun open(type: Int = HCCitySelectActivity.TYPE_FROM_HOME): HCCitySelectActivity {
        val intent = Intent(app, HCCitySelectActivity::class.java).putExtra(HCCitySelectActivity.KEY_TYPE, type)
        return Robolectric.buildActivity(HCCitySelectActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun rows(a: Activity, list: Int): List<TextView> {
        val rv = a.findViewById<RecyclerView>(list)
        return (0 until rv.childCount).map { rv.getChildAt(it) as TextView }
    }

    private fun tap(a: Activity, list: Int, text: String) {
        rows(a, list).first { it.text.toString() == text }.performClick()
        idle()
    }

    private fun search(text: String) = open().also {
        it.findViewById<EditText>(R.id.etAddress).setText(text)
        idle()
    }

    private fun saved() = WTCityUtils.getSelectCitys()

    private fun save(vararg names: String) = names.forEach { WTCityUtils.insertCity(WTCityUtils.getCitesByName(it)[0]) }

    private fun assertOpensMain(a: Activity) {
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    private fun assertToast(text: String, a: Activity) {
        assertEquals(text, ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
    }

    @Test
    fun searchListsMatchingPlacesAndTappingOneSavesItAndOpensMain() {
        EventBus.getDefault().register(subscriber)
        val a = search("州")
        assertEquals(listOf("广东省 广州市", "浙江省 杭州市"), rows(a, R.id.rvSearchAddress).map { it.text.toString() })
        tap(a, R.id.rvSearchAddress, "浙江省 杭州市")
        assertOpensMain(a)
        idle(100)
        assertEquals(listOf(MessageEvent(1, "city_select")), events)
        tap(search("南山"), R.id.rvSearchAddress, "广东省 深圳市 南山区")
        assertEquals(listOf("330100" to true, "440305" to false), saved().map { it.code to it.isDefault })
    }

    @Test
    fun addingRefusesHintsDuplicatesAndAnEleventhCity() {
        assertToast("请输入具体城市名称", search("市"))
        save("朝阳区", "广州市")
        search("朝阳").let { tap(it, R.id.rvSearchAddress, "北京市 朝阳区"); assertToast("当前城市已存在", it) }
        open().let { tap(it, R.id.rvHotCity, "广州市"); assertToast("当前城市已存在", it) }
        save("东城区", "海淀区", "黄浦区", "浦东新区", "越秀区", "天河区", "福田区", "上城区")
        search("南山").let { tap(it, R.id.rvSearchAddress, "广东省 深圳市 南山区"); assertToast("最多只能添加10个城市", it) }
        open().let { tap(it, R.id.rvHotCity, "成都市"); assertToast("最多只能添加10个城市", it) }
        grantLocation()
        locateAt("四川省", "成都市", "武侯区")
        startLocation(open())
        assertEquals("510107" to 10, saved().let { it[0].code to it.size })
    }

    @Test
    fun levelQueryAndHotCityAddThePlace() {
        val a = open()
        a.findViewById<View>(R.id.tvLevelQuery).performClick()
        idle(1000)
        tap(a, R.id.rvLevelQuery, "广东省")
        tap(a, R.id.rvLevelQuery, "深圳市")
        assertEquals("返回上一级（广东省 深圳市）", a.findViewById<TextView>(R.id.tvLevelBack).text.toString())
        tap(a, R.id.rvLevelQuery, "南山区")
        assertOpensMain(a)
        open().let { tap(it, R.id.rvHotCity, "成都市"); assertOpensMain(it) }
        assertEquals(listOf("440305", "510100"), saved().map { it.code })
    }

    private fun locateAt(province: String, city: String, district: String) {
        Phone.DeviceGeocoder.address = Address(Locale.CHINA).apply { adminArea = province; locality = city; subLocality = district }
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
    }

    private fun grantLocation() =
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACCESS_LOCATION_EXTRA_COMMANDS)

    private fun startLocation(a: Activity) {
        a.findViewById<View>(R.id.tvStartLocation).performClick()
        idle()
    }

    private fun dialogText(a: HCCitySelectActivity) = a.supportFragmentManager.fragments.filterIsInstance<HCLocationDialog>()
        .single().requireView().findViewById<TextView>(R.id.tvLocationState).text.toString()

    private fun label(a: Activity) = a.findViewById<TextView>(R.id.tvLocationFailed).text.toString()

    /** Confirms the app's permission dialog, and the system grants what it is asked for. */
    private fun allowFromDialog(a: HCCitySelectActivity) {
        a.supportFragmentManager.fragments.filterIsInstance<HCRequestLocationPermissionDialog>().single()
            .requireView().findViewById<View>(R.id.tvDialogConfirm).performClick()
        idle()
        val request = shadowOf(a).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
    }

    @Test
    fun locationWithPermissionSavesTheLocatedCityOnce() {
        locateAt("北京市", "北京市", "朝阳区")
        val a = open()
        startLocation(a)
        allowFromDialog(a)
        assertEquals("朝阳区", label(a))
        assertOpensMain(a)
        assertEquals(listOf(Triple("110105", true, true)), saved().map { Triple(it.code, it.isLocation, it.isDefault) })

        val again = open(HCCitySelectActivity.TYPE_FROM_SPLASH)
        assertEquals("朝阳区", label(again))
        assertEquals("定位成功：", dialogText(again))
        assertFalse(again.isFinishing)
        assertEquals(1, saved().size)
    }

    @Test
    fun locationFailureEndsTheDialogFailedAndTellsWhy() {
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        open().let {
            startLocation(it)
            allowFromDialog(it)
            assertEquals("GPS未打开", label(it))
            assertEquals(1, it.supportFragmentManager.fragments.count { f -> f is HCRequestLocationPermissionDialog })
        }
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        open().let { startLocation(it); assertEquals("定位失败", label(it)); assertEquals("定位失败", dialogText(it)) }
        locateAt("火星省", "火星市", "")
        open().let { startLocation(it); assertEquals("定位失败", label(it)) }
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        open().let { startLocation(it); assertEquals("无网络连接", label(it)); assertEquals("请连接网络", ShadowToast.getTextOfLatestToast()) }
        assertTrue(saved().isEmpty())
    }

    @Test
    fun backGoesToMainFromSplashAndToTheManagerFromHome() {
        val splash = open(HCCitySelectActivity.TYPE_FROM_SPLASH)
        splash.findViewById<View>(R.id.tvCancel).performClick()
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("splash" to 1, main.getStringExtra("tag") to main.getIntExtra("fromTag", 0))
        assertTrue(splash.isFinishing)
        val home = open()
        home.onBackPressed()
        assertEquals(HCCityManagerActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun managerListsTheSavedCitiesAndItsAddButtonOpensTheSelectScreen() {
        save("朝阳区", "南山区")
        val m = Robolectric.buildActivity(HCCityManagerActivity::class.java).setup().get()
        idle()
        val rv = m.findViewById<RecyclerView>(R.id.rvCityManager)
        val shown = (0 until rv.childCount).map { i ->
            listOf(R.id.tvCityName, R.id.tvCityTag).map { rv.getChildAt(i).findViewById<TextView>(it).text.toString() }
        }
        assertEquals(listOf(listOf("北京市 朝阳区", "默认"), listOf("广东省 深圳市 南山区", "")), shown)
        m.findViewById<View>(R.id.tvAddCity).performClick()
        val next = shadowOf(m).nextStartedActivity
        assertEquals(HCCitySelectActivity::class.java.name, next.component!!.className)
        assertEquals(HCCitySelectActivity.TYPE_FROM_HOME, next.getIntExtra(HCCitySelectActivity.KEY_TYPE, -1))
    }
}
