/*
 * Tests the splash screen under Robolectric: the agreement dialog, SDK start-up after agreeing,
 * the two permission explanations, and the delayed hand-off to MainActivity. Each test drives the
 * paused main looper by hand. start() builds the splash, idle() moves the clock, and the private
 * helpers assert on dialogs and started intents. The first test needs startServer() before start()
 * so the agreement URLs can be fetched; the third runs without it so the fetch fails. A later
 * start() in the same test relies on the agreement and permission state stored by the earlier one.
 */
package com.wx.weather.lucky.ui

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.jpush.android.api.JPushInterface
import com.bytedance.applog.AppLog
import com.gzh.base.YSky
import com.privacy.agreement.store.state.PrivacyState
import com.umeng.commonsdk.UMConfigure
import com.wx.weather.lucky.AppTest
import com.wx.weather.lucky.R
import com.wx.weather.lucky.app.MyApplication
import com.wx.weather.lucky.ui.splash.PermissionDialog
import com.wx.weather.lucky.ui.splash.SplashActivityZs
import com.wx.weather.lucky.ui.wb.HCWebActivity
import com.wx.weather.lucky.util.WTMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Runs the app (see [AppTest.runFor]) until [done], at most 10 s. */
@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTest() {
    /**
     * Stored keys of the four agreement URLs, in the order the first test expects them; keys[3] is
     * written last, so it marks the end of the fetch.
     */
    private val keys = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")

    /**
     * Prefix of the extras in a permission request's intent, built as "$PERMISSIONS.extra.…".
     */
    private val PERMISSIONS = "android.content.pm"

    /**
     * The "index" extra of 2 must reach the home intent, which assertOpensHome checks.
     */
    private fun start() = Robolectric.buildActivity(SplashActivityZs::class.java,
        Intent(MyApplication.appContext, SplashActivityZs::class.java).putExtra("index", 2)).setup().get()

    /**
     * Moves the paused main looper's clock forward by ms and runs what falls due; with 0 it runs
     * only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Shows the explanation of [type], then answers the pending system request as the system does. */
    private fun answerPermission(splash: SplashActivityZs, type: String, grant: Int) {
        // The explanation dialog is expected within 500 ms of the previous step.
        idle(500)
        val explained = ShadowDialog.getLatestDialog()
        assertTrue(explained is PermissionDialog && explained.isShowing)
        // Type "0" is the phone explanation; any other type is the storage one.
        val title = if (type == "0") R.string.permission_phone_title else R.string.permission_storage_title
        assertEquals(splash.getString(title), explained.findViewById<TextView>(R.id.tv_permission_title).text)
        // Robolectric logs the system permission request as a started activity, and taking it here
        // removes it from the log.
        val request = shadowOf(splash).nextStartedActivity
        val names = request.getStringArrayExtra("$PERMISSIONS.extra.REQUEST_PERMISSIONS_NAMES")!!
        // Answers with every name set to the same grant value, through receiveResult, which is how
        // the activity hears the outcome of its request.
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra("$PERMISSIONS.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("$PERMISSIONS.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { grant }))
        idle()
        // The explanation must close once the answer arrives.
        assertFalse(explained.isShowing)
    }

    /**
     * Home opens exactly 3000 ms after the previous step: nothing has started at 2900 ms, and the
     * intent is there 100 ms later.
     */
    private fun assertOpensHome(splash: SplashActivityZs) {
        idle(2900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(100)
        val home = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals("splash", home.getStringExtra("tag"))
        assertEquals(2, home.getIntExtra("index", 0))
        assertEquals(1, home.getIntExtra("fromTag", 0))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun firstStartAgreeAsksPermissionsThenOpensHomeAndLaterStartsSkipTheAgreement() {
        startServer()
        val splash = start()
        // Waits for the agreement list fetch from the server.
        runUntil { WTMmkvUtil.getString(keys[3]) != null }
        assertEquals(listOf("https://www.example.com/lucky/privacy.html", "https://www.example.com/lucky/user.html",
            "https://www.example.com/lucky/sdk-list.html", "https://www.example.com/lucky/personal-info.html"),
            keys.map { WTMmkvUtil.getString(it) })
        val agreement = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(agreement.isShowing)
        // The user-agreement link opens HCWebActivity with the URL stored under keys[1].
        agreement.findViewById<TextView>(R.id.tv_agreement_user)!!.performClick()
        val web = shadowOf(splash).nextStartedActivity
        assertEquals(HCWebActivity::class.java.name, web.component!!.className)
        assertEquals("https://www.example.com/lucky/user.html", web.getStringExtra("url"))

        // Agreeing must report the click, start the SDKs in their "official" mode and create the
        // "Notifa" channel.
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(YSky.calls.contains("reportAgreementClick"))
        assertTrue(UMConfigure.calls.contains("init:official"))
        assertTrue(JPushInterface.calls.contains("init"))
        assertTrue(AppLog.calls.contains("init:official"))
        val notifications = splash.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(notifications.getNotificationChannel("Notifa"))

        // Phone is granted and storage denied; a denial still reaches home, and deviceYActive is
        // reported once.
        answerPermission(splash, "0", PackageManager.PERMISSION_GRANTED)
        answerPermission(splash, "1", PackageManager.PERMISSION_DENIED)
        assertEquals(1, YSky.calls.count { it == "deviceYActive" })
        assertOpensHome(splash)

        // A second start must show no new dialog, because the agreement and permission answers are
        // already stored.
        val dialogs = ShadowDialog.getShownDialogs().size
        val again = start()
        idle()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertOpensHome(again)
    }

    @Test
    fun aSplashDestroyedWhileHomeIsPendingOpensNothing() {
        // Stored agreement and permission time let the splash skip both dialogs and only schedule
        // home.
        PrivacyState.setAgreed(true)
        WTMmkvUtil.setLong("permission", System.currentTimeMillis())
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup()
        splash.destroy()
        // 6000 ms is past the 3000 ms delay, so a pending start would have run by now.
        idle(6000)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }

    @Test
    fun disagreeFinishesAndAFailedAgreementListKeepsTheStoredUrls() {
        // Without startServer the agreement fetch fails, and the old values must survive it.
        keys.forEach { WTMmkvUtil.set(it, "old") }
        val splash = start()
        runFor(1000)
        assertEquals(keys.map { "old" }, keys.map { WTMmkvUtil.getString(it) })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(splash.isFinishing)
        // Disagreeing starts no SDK and opens nothing.
        assertTrue(UMConfigure.calls.isEmpty())
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
