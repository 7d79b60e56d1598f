package com.wx.weather.lucky.ui

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.wx.weather.lucky.AppTest
import com.wx.weather.lucky.ui.splash.SplashActivityZs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTest() {

    @Test
    fun firstStartShowsThePrivacyAgreement() {
        Robolectric.buildActivity(SplashActivityZs::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
    }
}
