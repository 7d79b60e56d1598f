/*
 * Drives HCProtectActivity under Robolectric to check its protection rows. It checks the row
 * count, each row's status text and colour, which settings screen a tap opens, and how a status
 * refreshes. The generic-device test walks four rows. For each row it taps, checks the started
 * intent, changes the shadow system state the way a user would, then either feeds back a result or
 * pauses and resumes. The Xiaomi test sets the manufacturer and an app-op mode before launch, so
 * extra rows appear, and a resume re-reads the op after it is allowed.
 */
package com.wx.weather.lucky.settings

import android.app.AppOpsManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.wx.weather.lucky.AppTest
import com.wx.weather.lucky.R
import com.wx.weather.lucky.app.MyApplication
import com.wx.weather.lucky.ui.mine.HCProtectActivity
import com.wx.weather.lucky.ui.mine.HCUsageDialogActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers
import phone.Phone
import sun.misc.Unsafe
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ProtectRowsTest : AppTest() {
    /**
     * Getters rather than stored values, so each read asks the current Robolectric environment for
     * the application and its AppOpsManager shadow.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication
    private val ops get() = shadowOf(app.getSystemService(AppOpsManager::class.java))
    private fun HCProtectActivity.status(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps [row], checks the screen asked for with [code], plays the user's change there, and returns. */
    private fun HCProtectActivity.fix(row: Int, action: String, code: Int, change: () -> Unit) {
        findViewById<View>(row).performClick()
        // Only startActivityForResult launches appear here. The request code asserted next is what
        // tells the activity which row's result came back.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(action to code, started.intent.action to started.requestCode)
        // Cleared so later reads of nextStartedActivity see only what the result handling starts,
        // not this settings screen.
        shadowOf(this).clearNextStartedActivities()
        // The system state must change before the result is delivered, because the activity
        // re-reads it when the result arrives.
        change()
        // -1 is Activity.RESULT_OK. The same intent and request code are handed back with no data.
        shadowOf(this).receiveResult(started.intent, -1, null)
    }

    @Test
    fun genericDeviceShowsFourRowsAndEachResultRefreshesItsRow() {
        val notices = app.getSystemService(NotificationManager::class.java)
        // A channel named Notifa with IMPORTANCE_NONE makes the notification row start in its
        // to-do state.
        notices.createNotificationChannel(NotificationChannel("Notifa", "天气通知", NotificationManager.IMPORTANCE_NONE))
        val controller = Robolectric.buildActivity(HCProtectActivity::class.java).setup()
        val page = controller.get()
        // On a generic device four rows are counted, and the sp, notification and ll_set views
        // stay hidden.
        assertEquals("4", page.status(R.id.tv_num))
        assertEquals(listOf(View.GONE, View.GONE, View.GONE),
            listOf(R.id.pro_sp, R.id.pro_nitifa, R.id.ll_set).map { page.findViewById<View>(it).visibility })
        val rows = listOf(R.id.tv_safe_nit, R.id.tv_xfc, R.id.tv_bat_whit, R.id.tv_bz)
        assertEquals(listOf("去修复", "去修复", "去开启", "去开启"), rows.map { page.status(it) })
        // Colour of a row still to do. It is compared later to show that a done row changes
        // colour.
        val todoColor = page.findViewById<TextView>(R.id.tv_bz).currentTextColor

        page.fix(R.id.pro_safe_notifa, Settings.ACTION_APP_NOTIFICATION_SETTINGS, 1) {
            notices.getNotificationChannel("Notifa").importance = NotificationManager.IMPORTANCE_DEFAULT
        }
        // Half a second of main-looper time lets the delayed follow-up run. That follow-up starts
        // HCUsageDialogActivity after the notification result.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(HCUsageDialogActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertEquals("已修复", page.status(R.id.tv_safe_nit))

        page.fix(R.id.pro_battery, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, 2) {
            shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        }
        assertEquals("已开启", page.status(R.id.tv_bat_whit))

        page.fix(R.id.pro_bz, WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, 3) {
            // Builds a WallpaperInfo without running a constructor, then sets its service to a
            // ResolveInfo of this app's package, so the current live wallpaper appears to belong
            // to the app.
            val info = ReflectionHelpers.getStaticField<Unsafe>(Unsafe::class.java, "theUnsafe")
                .allocateInstance(WallpaperInfo::class.java) as WallpaperInfo
            ReflectionHelpers.setField(info, "mService",
                ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = app.packageName } })
            Phone.DeviceWallpaper.info = info
        }
        assertEquals("已开启", page.status(R.id.tv_bz))
        assertNotEquals(todoColor, page.findViewById<TextView>(R.id.tv_bz).currentTextColor)

        // The overlay row opens the details page with a plain start, not a result. Its state is
        // therefore refreshed by pausing and resuming instead.
        page.findViewById<View>(R.id.pro_xfc).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).nextStartedActivity.action)
        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        assertEquals("已修复", page.status(R.id.tv_xfc))
    }

    @Test
    fun xiaomiShowsSixRowsFromItsAppOps() {
        ShadowBuild.setManufacturer("Xiaomi")
        // Set before the activity is built, so the first render already reads op 10021 as ignored
        // for this uid and package.
        ops.setMode(10021, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_IGNORED)
        val controller = Robolectric.buildActivity(HCProtectActivity::class.java).setup()
        val page = controller.get()
        assertEquals("6", page.status(R.id.tv_num))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.pro_nitifa).visibility)
        // With op 10021 ignored, tv_ht shows the to-open text while tv_sp already shows as on.
        assertEquals(listOf("已开启", "去开启"), listOf(page.status(R.id.tv_sp), page.status(R.id.tv_ht)))

        page.findViewById<View>(R.id.pro_sp).performClick()
        val editor = shadowOf(page).nextStartedActivity
        // The sp row opens this app's details page, addressed by a package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:" + app.packageName, editor.action to editor.dataString)
        ops.setMode(10021, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // Allowing the op and resuming re-reads it, so tv_ht flips even though the tapped row was
        // pro_sp.
        controller.pause().resume()
        assertEquals("已开启", page.status(R.id.tv_ht))
    }
}
