/*
 * Exercises the settings entries reached from HCProtectActivity. It covers feedback submission
 * against the server started by AppTest, the version display and update check, and the
 * account-deletion and agreement-revocation flows that wipe stored data. Screens started by a tap
 * are taken from the shadow's next started intent and built with that intent, so their extras are
 * read as in a real launch. Server-backed steps wait with runUntil for a toast or dialog. The
 * delayed shutdowns are stepped with exact main-looper idles to pin their three-second delay.
 */
package com.wx.weather.lucky.settings

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.gzh.base.YSky
import com.privacy.agreement.store.state.PrivacyState
import com.wx.weather.lucky.AppTest
import com.wx.weather.lucky.R
import com.wx.weather.lucky.ui.mine.HCAboutUsActivity
import com.wx.weather.lucky.ui.mine.HCFeedbackActivity
import com.wx.weather.lucky.ui.mine.HCProtectActivity
import com.wx.weather.lucky.ui.splash.SplashActivityZs
import com.wx.weather.lucky.ui.wb.HCWebActivity
import com.wx.weather.lucky.util.WTMmkvUtil
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * YSky.marker is set after the controller is built but before setup, so it is already in place
     * when onCreate runs.
     */
    private fun page() = Robolectric.buildActivity(HCProtectActivity::class.java).also { YSky.marker = true }.setup()
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun dialog() = ShadowDialog.getLatestDialog()
    private val toast get() = ShadowToast.getTextOfLatestToast()
    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    private fun <T : Activity> open(from: Activity, type: Class<T>): T {
        // Fails if the last tap started anything other than type. Building the screen from that
        // same intent passes its extras through.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun submit(form: HCFeedbackActivity, content: String) {
        // Toast history is reset first, so the wait below ends on this submission's toast and not
        // an earlier one.
        ShadowToast.reset()
        form.findViewById<EditText>(R.id.et_feedback_content).setText(content)
        form.findViewById<EditText>(R.id.et_feedback_contact).setText("13800000000")
        form.tap(R.id.tv_feedback_submit)
        runUntil { toast != null }
    }

    @Test
    fun feedbackIsStoredByTheServerAndRefusedWhenEmpty() {
        startServer()
        val page = page().get()
        page.tap(R.id.rl_feedback)
        val form = open(page, HCFeedbackActivity::class.java)
        // A blank body is refused with a toast and is never stored, as the final list of stored
        // feedback shows.
        submit(form, " ")
        assertEquals("请输入反馈内容", toast)
        submit(form, "  降雨预报不准 ")
        assertEquals("提交成功，感谢您的反馈", toast)
        assertTrue(form.isFinishing)

        // With the server stopped, the connection error text itself becomes the toast and the form
        // stays open.
        server().stop()
        val again = Robolectric.buildActivity(HCFeedbackActivity::class.java).setup().get()
        submit(again, "再试一次")
        assertEquals("Failed to connect to /127.0.0.1:8866", toast)
        assertFalse(again.isFinishing)
        // Only the second submission reached the server, and its content arrives trimmed of
        // surrounding spaces.
        assertEquals(listOf("降雨预报不准" to "13800000000"),
            server().feedbacks.map { it["content"].asString to it["contact"].asString })
    }

    @Test
    fun updateOffersOnlyANewerVersion() {
        startServer()
        val page = page().get()
        // The installed version reads V 1.0.0 with a space on both pages, while the offer title
        // uses V1.1.0.
        assertEquals("V 1.0.0", page.text(R.id.tv_version))
        page.tap(R.id.rl_about)
        assertEquals("V 1.0.0", open(page, HCAboutUsActivity::class.java).text(R.id.tv_about_version))

        page.tap(R.id.rl_update)
        runUntil { dialog() != null }
        val offer = dialog()
        assertEquals("发现新版本 V1.1.0", offer.text(R.id.tv_dialog_title))
        assertEquals("1. 新增15日天气\n2. 修复已知问题", offer.text(R.id.tv_dialog_content))
        // Confirming opens the download URL with ACTION_VIEW and dismisses the offer.
        offer.tap(R.id.tv_dialog_sure)
        val download = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.example.com/lucky/lucky-1.1.0.apk", download.action to download.dataString)
        assertFalse(offer.isShowing)

        server().stop()
        // Restarts the server from a file whose version config has versionId 1.0.0, equal to the
        // installed version, so the next check should find nothing newer.
        startServer(tmp.newFile().apply {
            writeText("""{"configs":{"version_message_info":{"status":1,"configValue":""" +
                """{"versionId":"1.0.0","versionBody":"b","downloadUrl":"u","mustUpdate":false}}}}""")
        })
        idle(1000)
        page.tap(R.id.rl_update)
        runUntil { toast != null }
        assertEquals("您已是最新版本", toast)
        // The latest dialog is still the first offer, so an equal version opens no new dialog.
        assertSame(offer, dialog())
    }

    /**
     * The city list and agreement flag written by save, in the shape stored() returns them.
     */
    private val saved = "[{\"city\":\"北京市\",\"district\":\"朝阳区\"}]" to true
    private fun stored() = WTMmkvUtil.getString("city_manager") to PrivacyState.isAgreed()

    private fun save() {
        WTMmkvUtil.set("city_manager", saved.first)
        PrivacyState.setAgreed(true)
    }

    @Test
    fun deletingTheAccountTakesTwoConfirmationsThenClearsEverythingAndCloses() {
        save()
        WTMmkvUtil.set("privacy_agreement", "https://www.example.com/lucky/privacy.html")
        val controller = page()
        controller.get().tap(R.id.iv_check)
        // After tapping iv_check, the recreated page shows it unselected, so the choice survives
        // recreation.
        val page = controller.recreate().get()
        assertFalse(page.findViewById<View>(R.id.iv_check).isSelected)
        page.tap(R.id.rl_user)
        // No user-agreement link is stored, so rl_user only toasts. The privacy link stored above
        // opens HCWebActivity with it as the url extra.
        assertEquals("暂无链接，请稍后再试", toast)
        page.tap(R.id.rl_ys)
        val web = open(page, HCWebActivity::class.java)
        assertEquals("https://www.example.com/lucky/privacy.html", web.intent.getStringExtra("url"))

        page.tap(R.id.rl_delete)
        // The first confirmation leads to a second one whose sure button reads 确认注销. Cancelling
        // there leaves the data untouched, even after three seconds.
        dialog().tap(R.id.tv_dialog_sure)
        assertEquals("确认注销", dialog().text(R.id.tv_dialog_sure))
        dialog().tap(R.id.tv_dialog_cancel)
        idle(3000)
        assertEquals(saved, stored())

        page.tap(R.id.rl_delete)
        dialog().tap(R.id.tv_dialog_sure)
        dialog().tap(R.id.tv_dialog_sure)
        assertEquals("已注销，3s后将自动退出应用", toast)
        // Idling 2990 ms and then 10 ms pins the wipe to exactly 3000 ms after the second
        // confirmation: nothing is cleared before that point, and everything is cleared after it.
        idle(2990)
        assertEquals(saved, stored())
        idle(10)
        // Cleared storage reads back as an empty string and false, and both open screens are
        // finishing.
        assertEquals("" to false, stored())
        assertTrue(page.isFinishing && web.isFinishing)

        // With the agreement flag cleared, a fresh splash shows an AlertDialog on its first looper
        // pass.
        Robolectric.buildActivity(SplashActivityZs::class.java).setup()
        idle(0)
        assertTrue((dialog() as AlertDialog).isShowing)
    }

    @Test
    fun revokingTheAgreementClearsEverythingAfterOneConfirmation() {
        save()
        val page = page().get()
        // Revoking needs only one confirmation, then uses the same three-second delay and the same
        // wipe.
        page.tap(R.id.rl_delete_user)
        dialog().tap(R.id.tv_dialog_sure)
        assertEquals("已撤销协议，3s后将自动退出应用", toast)
        idle(3000)
        assertEquals("" to false, stored())
        assertTrue(page.isFinishing)
    }
}
