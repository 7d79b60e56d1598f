/*
 * Stand-in for the phone, not part of the app and not a test (`bash stubs/start` runs it). Under
 * Robolectric it plays the device: starts the launcher activity and each activity the app starts,
 * delivers results, drops finished activities, shows dialogs and toasts, passes the user's answer to
 * permission requests and plays the device's position. It does nothing the app should do itself.
 *
 * Commands, one a line, from the file named by the system property phone.commands, else standard input:
 *   click <view id name or text> | text <view id name> <text> | back | wait <ms> | shot <file.png>
 *   allow | deny | location <lat> <lon> <province> <city> <district> | pull <view id name> | push [json]
 * The system property MANUFACTURER, when set, is the phone's maker (Build.MANUFACTURER).
 */
package phone

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import java.io.File
import java.time.Duration
import java.util.Locale
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Phone {
    /** An activity on the back stack; state: 0 stopped, 1 paused, 2 resumed. */
    private class Screen(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int, val caller: Screen?) {
        val activity: Activity get() = controller.get()
        var state = 2
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Screen>()
    /** The system's pending permission request: the asking screen and the request's intent. */
    private var asking: Pair<Screen, Intent>? = null
    private var toastsSeen = 0
    private val top get() = stack.lastOrNull()

    @Test
    fun session() {
        System.getProperty("MANUFACTURER").takeUnless { it.isNullOrEmpty() }?.let { ShadowBuild.setManufacturer(it) }
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        open(launcher.setClassName(app.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1)
        settle()
        show()
        val file = System.getProperty(COMMANDS)
        (if (file.isNullOrEmpty()) System.`in`.bufferedReader() else File(file).bufferedReader()).forEachLine { line ->
            val command = line.trim()
            if (command.isNotEmpty() && !command.startsWith("#")) {
                println("> $command")
                run(command)
                settle()
                show()
            }
        }
    }

    private fun run(command: String) {
        val words = command.split(Regex("\\s+"), 3)
        val arg = command.substringAfter(' ', "").trim()
        when (words[0]) {
            "click" -> click(arg)
            "text" -> (find(words.getOrElse(1) { "" }, byText = false) as? TextView)?.setText(words.getOrElse(2) { "" })
                ?: println("  (no text field: ${words.getOrNull(1)})")
            "back" -> back()
            "wait" -> pass(arg.toLong())
            "shot" -> shot(File(arg))
            "allow", "deny" -> asking?.let { (screen, request) -> answer(screen, request, words[0] == "allow") }
                ?: println("  (no permission request pending)")
            "location" -> location(arg.split(Regex("\\s+")))
            "pull" -> pull(arg)
            // the user taps a push notification: the push SDK's broadcast, with the notification's JSON
            "push" -> app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.packageName)
                .apply { if (arg.isNotEmpty()) putExtra(JPushInterface.EXTRA_MESSAGE, arg) })
            else -> println("  (unknown command)")
        }
    }

    /** Runs what is due on the main looper, then does the phone's part until nothing changes. */
    private fun settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle()
        } while (startActivities() or dropFinished())
    }

    private fun pass(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(STEP_MS, left)
            Thread.sleep(step) // real time for background threads (network, Dispatchers.IO)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            settle()
            left -= step
        }
    }

    // ---- activities

    private fun startActivities(): Boolean {
        val started = generateSequence { shadowOf(app).nextStartedActivityForResult }.toList().asReversed()
        shadowOf(app).clearNextStartedActivities()
        started.forEach { open(it.intent, it.requestCode) }
        return started.isNotEmpty()
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent, requestCode: Int) {
        val caller = top
        if (intent.action == ACTION_REQUEST_PERMISSIONS && caller != null) return ask(caller, intent)
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null || info.packageName != app.packageName) {
            println("  (system screen: ${intent.action ?: intent.component?.className})")
            caller?.let { stop(it); wake(it) { if (requestCode >= 0) result(it, intent, Activity.RESULT_CANCELED, null) } }
            return
        }
        val flags = intent.flags
        val single = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
        val singleTop = single || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
        val existing = stack.lastOrNull { it.activity.javaClass.name == info.name && !it.activity.isFinishing }
        if (existing != null && (single || flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || singleTop && existing === caller)) {
            stack.subList(stack.indexOf(existing) + 1, stack.size).forEach { it.activity.finish() }
            if (singleTop) { // onNewIntent; the finished ones above go in dropFinished, which resumes it
                caller?.let { pause(it) }
                if (existing.state == 0) existing.controller.restart().also { existing.state = 1 }
                existing.controller.newIntent(intent)
                if (existing === top) wake(existing)
                return
            }
            existing.activity.finish()
        }
        caller?.let { pause(it) }
        val type = javaClass.classLoader!!.loadClass(info.name) as Class<out Activity>
        val screen = Screen(Robolectric.buildActivity(type, intent).setup(), intent, requestCode, caller)
        stack.add(screen)
        val attrs = screen.activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
        if (!attrs.getBoolean(0, false)) stack.forEach { if (it !== screen) stop(it) }
        attrs.recycle()
    }

    /** Drops finished activities; the one now on top comes back, with the results for it. */
    private fun dropFinished(): Boolean {
        val done = stack.filter { it.activity.isFinishing }.asReversed()
        if (done.isEmpty()) return false
        done.forEach { pause(it) }
        stack.removeAll(done)
        val front = top
        val results = done.filter { it.requestCode >= 0 && it.caller in stack }
        results.filter { it.caller !== front }.forEach { result(it.caller!!, it) }
        front?.let { wake(it) { results.filter { r -> r.caller === front }.forEach { r -> result(front, r) } } }
        done.forEach { stop(it); it.controller.destroy() }
        return true
    }

    private fun result(caller: Screen, done: Screen) =
        result(caller, done.intent, shadowOf(done.activity).resultCode, shadowOf(done.activity).resultIntent)

    /** Delivers a result as the system does, to the requester Robolectric logged for [request]. */
    private fun result(caller: Screen, request: Intent, code: Int, data: Intent?) =
        shadowOf(caller.activity).receiveResult(request, code, data)

    private fun pause(screen: Screen) {
        if (screen.state == 2) screen.controller.pause()
        screen.state = minOf(screen.state, 1)
    }

    private fun stop(screen: Screen) {
        pause(screen)
        if (screen.state == 1) screen.controller.stop()
        screen.state = 0
    }

    /** Brings a screen back to the front: restart if stopped, [beforeResume], resume. */
    private fun wake(screen: Screen, beforeResume: () -> Unit = {}) {
        if (screen.state == 0) screen.controller.restart()
        beforeResume()
        if (screen.state != 2 && asking?.first !== screen) {
            screen.controller.resume()
            screen.state = 2
        } else if (screen.state == 0) screen.state = 1
    }

    // ---- permissions

    /** Activity.requestPermissions starts the system's permission screen: it waits for allow / deny. */
    private fun ask(screen: Screen, request: Intent) {
        if (request.getStringArrayExtra(EXTRA_NAMES)!!.all { granted(it) }) return answer(screen, request, true)
        asking = screen to request
        pause(screen)
    }

    private fun granted(permission: String) =
        app.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    private fun answer(screen: Screen, request: Intent, allow: Boolean) {
        val names = request.getStringArrayExtra(EXTRA_NAMES)!!
        if (allow) shadowOf(app).grantPermissions(*names)
        else {
            shadowOf(app).denyPermissions(*names)
            names.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        }
        asking = null
        val results = IntArray(names.size) { if (granted(names[it])) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        // through Activity.dispatchActivityResult, as the system answers: it calls onRequestPermissionsResult
        wake(screen) { result(screen, request, Activity.RESULT_OK, Intent().putExtra(EXTRA_NAMES, names).putExtra(EXTRA_RESULTS, results)) }
    }

    // ---- what the user sees and does

    /** Showing dialogs of the top activity, the top one last. */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().distinct().filter { it.isShowing && owner(it.context) === top?.activity }

    private fun owner(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> owner(context.baseContext)
        else -> null
    }

    /** Windows the user can touch, the top one first. */
    private fun windows(): List<View> = dialogs().asReversed().map { it.window!!.decorView } + listOfNotNull(top?.activity?.window?.decorView)

    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    /** The id's resource name; "-" for none and for ids made at run time (View.generateViewId), which have no package. */
    private fun idName(view: View) = if (view.id == View.NO_ID || view.id ushr 24 == 0) "-" else
        try { view.resources.getResourceEntryName(view.id) } catch (e: Resources.NotFoundException) { "-" }

    private fun find(key: String, byText: Boolean = true): View? = windows().asSequence().mapNotNull { root ->
        val shown = views(root).filter { it.isShown }.toList()
        shown.firstOrNull { it.id != View.NO_ID && idName(it) == key }
            ?: shown.firstOrNull { byText && it is TextView && it.text.toString() == key }
            ?: shown.firstOrNull { byText && it is TextView && it.text.contains(key) }
    }.firstOrNull()

    private fun click(key: String) {
        var view = find(key) ?: return println("  (nothing to click: $key)")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
    }

    /** Drags the view down by [PULL_DP] as a finger does: down near its top, moves, up, through its window. */
    private fun pull(key: String) {
        val view = find(key, byText = false) ?: return println("  (nothing to pull: $key)")
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 10f
        val distance = PULL_DP * view.resources.displayMetrics.density
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) = MotionEvent.obtain(down, down + step * 16L, action, x, y + distance * step / 10, 0)
            .also { view.rootView.dispatchTouchEvent(it) }.recycle()
        touch(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, step)
        touch(MotionEvent.ACTION_UP, 10)
    }

    private fun back() {
        val target: (KeyEvent) -> Boolean = dialogs().lastOrNull()?.let { it::dispatchKeyEvent }
            ?: top?.activity?.let { it::dispatchKeyEvent } ?: return println("  (the app is closed)")
        val now = SystemClock.uptimeMillis()
        target(KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0))
        target(KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0))
    }

    private fun shot(file: File) {
        val view = windows().firstOrNull() ?: return println("  (nothing on screen)")
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (saved ${file.absolutePath})")
    }

    private fun location(args: List<String>) {
        if (args.size < 4) return println("  (location <lat> <lon> <province> <city> <district>)")
        val lat = args[0].toDouble()
        val lon = args[1].toDouble()
        DeviceGeocoder.address = Address(Locale.CHINA).apply {
            latitude = lat; longitude = lon; adminArea = args[2]; locality = args[3]; subLocality = args.getOrNull(4)
        }
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            manager.setLastKnownLocation(provider, Location(provider).apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() })
        }
    }

    /** Runs each window's pending layout pass, as the next frame would. */
    private fun layOut() = windows().forEach { root ->
        root.parent?.let { ReflectionHelpers.callInstanceMethod<Any>(it, "doTraversal") }
    }

    private fun show() {
        layOut()
        val screen = top
        println("activity: " + (screen?.activity?.javaClass?.name ?: "(none: the app is closed)"))
        screen?.let { texts(it.activity.window.decorView, "  ") }
        for (dialog in dialogs()) {
            println("  dialog: " + dialog.javaClass.name)
            texts(dialog.window!!.decorView, "    ")
        }
        val toasts = shadowOf(app).shownToasts
        toasts.drop(toastsSeen).forEach { println("  toast: " + TOAST_TEXT.get(Shadow.extract<ShadowToast>(it))) }
        toastsSeen = toasts.size
        asking?.let { println("  system asks for: " + it.second.getStringArrayExtra(EXTRA_NAMES)!!.joinToString()) }
    }

    private fun texts(root: View, indent: String) {
        val rect = Rect()
        for (view in views(root)) {
            if (view !is TextView || !view.isShown || !view.getGlobalVisibleRect(rect)) continue
            if (view.text.isNotBlank()) println(indent + idName(view) + ": " + view.text.toString().replace('\n', ' '))
        }
    }

    /** The device's geocoder: answers the address set by the `location` command. */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        companion object {
            @JvmStatic var address: Address? = null
        }

        @Implementation fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOfNotNull(address)
    }

    /**
     * The device's wallpaper: Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class and
     * cannot load on SDK 35 (registered, as DeviceGeocoder is, for tests and phone in robolectric.properties). [info] is the live wallpaper.
     */
    @Implements(WallpaperManager::class)
    class DeviceWallpaper {
        @Implementation fun getWallpaperInfo() = info

        companion object {
            @JvmStatic var info: WallpaperInfo? = null

            @Resetter @JvmStatic fun reset() { info = null }
        }
    }

    companion object {
        const val COMMANDS = "phone.commands"
        private const val STEP_MS = 50L
        private const val PULL_DP = 200
        private const val ACTION_REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS"
        private const val EXTRA_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        private const val EXTRA_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
        private val TOAST_TEXT by lazy { ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true } }

        /** `Phone [commands-file]`: runs the session; exits non-zero when it fails (the app crashed). */
        @JvmStatic fun main(args: Array<String>) {
            args.firstOrNull()?.let { System.setProperty(COMMANDS, it) }
            val result = JUnitCore.runClasses(Phone::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
