package com.wx.weather.lucky

import cn.jpush.android.api.JPushInterface
import com.bytedance.applog.AppLog
import com.gzh.base.YSky
import com.gzh.luck.na_and_vi.LuckSource
import com.wx.weather.lucky.server.ApiServer
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Base of the Robolectric tests: Robolectric makes a new MyApplication per test while static state
 * lives on, so Koin and the stand-ins' switches and records are reset after each test.
 */
abstract class AppTest {
    private var server: ApiServer? = null

    /** The API server stand-in on the api_base_url port, with the given data file. */
    fun startServer(data: File = ApiServer.DEFAULT_DATA) {
        server = ApiServer(ApiServer.DEFAULT_PORT, data).also { it.start() }
    }

    fun server() = server!!

    /** Lets the main looper and real background threads (OkHttp, Dispatchers.IO) run for [ms]. */
    fun runFor(ms: Long) {
        var left = ms
        while (left > 0) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
            left -= 50
        }
    }

    /** Runs as [runFor] until [done], for at most 10 s. */
    fun runUntil(done: () -> Boolean) {
        repeat(200) { if (done()) return; runFor(50) }
    }

    @After
    fun resetApp() {
        server?.stop()
        stopKoin()
        YSky.adShow = false
        YSky.tagApp = false
        YSky.marker = false
        YSky.tagWallpaper = false
        YSky.tagDeviceMag = false
        YSky.calls.clear()
        LuckSource.loaded.clear()
        JPushInterface.calls.clear()
        MobclickAgent.calls.clear()
        UMConfigure.calls.clear()
        AppLog.calls.clear()
    }
}
