package com.wx.weather.lucky.util

import android.app.Activity
import android.app.AppOpsManager
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

/**
 * The settings page's permission states and screens. Xiaomi answers from its own app-ops, vivo from
 * its permission manager's provider (1 = not granted, 0 = granted); a device without them counts as
 * not granted. Screens fall back to the app-details screen when the vendor one cannot be resolved.
 */
object WTAppRomutils {
    private const val OP_MI_SHOW_WHEN_LOCKED = 10020
    private const val OP_MI_BACKGROUND_START = 10021
    private const val VIVO_PERMISSIONS = "content://com.vivo.permissionmanager.provider.permission/"

    private fun isBrand(name: String) = Build.MANUFACTURER.equals(name, true)

    /** Xiaomi, vivo and OPPO ROMs: the home page leaves out the wallpaper there. */
    fun isSpecialRom(context: Context) = isBrand("Xiaomi") || isBrand("vivo") || isBrand("OPPO")

    fun checkFloatPermission(context: Context) =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    fun canShowLockView(context: Context) = miOpAllowed(context, OP_MI_SHOW_WHEN_LOCKED)

    fun canBackgroundStart(context: Context) = miOpAllowed(context, OP_MI_BACKGROUND_START)

    /** MIUI's own app-op, read through the hidden checkOpNoThrow(int, int, String). */
    private fun miOpAllowed(context: Context, op: Int): Boolean {
        if (!isBrand("Xiaomi")) return false
        return try {
            val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val check = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            check.invoke(ops, op, context.applicationInfo.uid, context.packageName) == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            false
        }
    }

    /** The vivo float-window state; without vivo's provider, the system's overlay permission. */
    fun getFloatPermissionStatus(context: Context) = vivoState(context, "float_window_apps", "currentlmode")
        ?: if (checkFloatPermission(context)) 0 else 1

    fun getvivoBgStartActivityPermissionStatus(context: Context) =
        vivoState(context, "start_bg_activity", "currentstate") ?: 1

    fun getVivoLockStatus(context: Context) =
        vivoState(context, "control_locked_screen_action", "currentstate") ?: 1

    private fun vivoState(context: Context, table: String, column: String): Int? = try {
        context.contentResolver.query(
            Uri.parse(VIVO_PERMISSIONS + table), null, "pkgname = ?", arrayOf(context.packageName), null
        )?.use { if (it.moveToFirst()) it.getInt(it.getColumnIndexOrThrow(column)) else null }
    } catch (e: Exception) {
        null
    }

    fun isIgnoringBatteryOptimizations(context: Context) =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .isIgnoringBatteryOptimizations(context.packageName)

    /** True when the current live wallpaper is this app's. */
    fun isWallpaperSet(context: Context) =
        WallpaperManager.getInstance(context).wallpaperInfo?.packageName == context.packageName

    fun applyPermission(activity: Activity) = when {
        isBrand("Xiaomi") -> gotoMiuiPermission(activity)
        isBrand("vivo") -> goVivoMainager(activity)
        else -> requestFloatPermission(activity)
    }

    fun requestFloatPermission(activity: Activity) = start(
        activity, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
    )

    /** MIUI's permission editor for this app (floating window, lock screen, background start). */
    fun gotoMiuiPermission(activity: Activity) = start(
        activity, Intent("miui.intent.action.APP_PERM_EDITOR")
            .setComponent(ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"))
            .putExtra("extra_pkgname", activity.packageName)
    )

    fun goMiMainager(activity: Activity) = gotoMiuiPermission(activity)

    /** vivo's i-manager permission page for this app. */
    fun goVivoMainager(activity: Activity) = start(
        activity, Intent("secure.intent.action.softPermissionDetail")
            .setComponent(ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"))
            .putExtra("packagename", activity.packageName)
    )

    private fun start(activity: Activity, intent: Intent) = activity.startActivity(
        if (activity.packageManager.resolveActivity(intent, 0) != null) intent
        else Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
    )
}
