package com.gzh.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.gzh.base.yok.YOkCallBack

/**
 * Stand-in for the ad and remote-config SDK's entry point. It reaches no server and shows no ad:
 * every feature switch is off until a test's own call or the start's setting turns it on, and the intervals are 0.
 * [calls] records what the app reported, for tests.
 */
object YSky {
    const val XT_INTERSTITIAL = "xt_interstitial"
    const val XT_NATIVE = "xt_native"
    const val XT_FULLVIDEO = "xt_fullvideo"

    /** Switches turned on for a run by the start's setting, e.g. YSKY=marker,adShow (the system property YSKY). */
    private val onAtStart = System.getProperty("YSKY", "").split(',')

    /** The switches the config would hand out; only a test or the start's setting sets them. */
    @JvmField var adShow = "adShow" in onAtStart
    @JvmField var tagApp = "tagApp" in onAtStart
    @JvmField var marker = "marker" in onAtStart
    @JvmField var tagWallpaper = "tagWallpaper" in onAtStart
    @JvmField var tagDeviceMag = "tagDeviceMag" in onAtStart

    @JvmField val calls = ArrayList<String>()
    private var bjFile = false

    /** Ad placement handed to LuckSource. */
    class XBean(val positionId: String)

    @JvmStatic fun getYIsShow() = adShow
    @JvmStatic fun isYTagApp() = tagApp
    @JvmStatic fun isYMarker() = marker
    @JvmStatic fun isYTagWallpaper() = tagWallpaper
    @JvmStatic fun isYTagDeviceMag() = tagDeviceMag

    /** The real SDK decodes its obfuscated ids; this one has nothing to decode. */
    @JvmStatic fun decode(value: String) = value
    @JvmStatic fun findXBeanByPositionId(positionId: String) = XBean(positionId)

    /** Answers as the config server would, on the main thread: success, then finish. */
    @JvmStatic fun reqYFirstSerConfig(callBack: YOkCallBack, isNewApi: Boolean) {
        calls.add("reqYFirstSerConfig")
        Handler(Looper.getMainLooper()).post {
            callBack.success()
            callBack.finish()
        }
    }

    @JvmStatic fun wgtimeYKey() = "wg_time"
    @JvmStatic fun wgtimeYValue() = 0L
    @JvmStatic fun getYDTInterTime() = 0L
    @JvmStatic fun getYFWInterTime() = 0L
    @JvmStatic fun getYWPInterTime() = 0L
    @JvmStatic fun getYDMInterTime() = 0L

    @JvmStatic fun createYWpWidget(activity: Activity) { calls.add("createYWpWidget") }
    /** The device-manager page is the SDK's own: it is never shown here. */
    @JvmStatic fun showDeveMag(activity: Activity) = false
    /** The wallpaper wall is the SDK's own: it is never shown here. */
    @JvmStatic @JvmOverloads fun showYWallWgX1(activity: Activity, isFirst: Boolean = true) = false
    @JvmStatic fun reportAgreementClick() { calls.add("reportAgreementClick") }
    @JvmStatic fun deviceYActive() { calls.add("deviceYActive") }
    @JvmStatic fun isYBjFileExistx() = bjFile
    @JvmStatic fun writeYBjFilex(activity: Activity) { bjFile = true }
}
