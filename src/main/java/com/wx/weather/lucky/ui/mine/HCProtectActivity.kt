/*
 * Shows a checklist of device permissions and settings, plus entries for settings pages, update
 * checks and account removal. In onResume the code picks which rows to show from the device
 * manufacturer, then calls the get* refresh methods. Each refresh method sets a row's label and
 * selected state and enables the row only while the setting is still off. Row clicks open system
 * screens with startActivityForResult, and onActivityResult maps each request code back to its
 * refresh method. One main-thread mHandler carries the delayed guide screens and the exit task,
 * and onDestroy clears it, unregisters from EventBus and cancels any update check.
 */
package com.wx.weather.lucky.ui.mine

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.View.OnClickListener
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.google.gson.Gson
import com.gzh.base.YSky
import com.gzh.base.yuts.YIActivityUtil
import com.gzh.base.ywall.ybean.YWallMsg
import com.umeng.analytics.MobclickAgent
import com.wx.weather.lucky.R
import com.wx.weather.lucky.api.HCRetrofitClient
import com.wx.weather.lucky.bean.UpdateInfoBean
import com.wx.weather.lucky.bean.UpdateRequest
import com.wx.weather.lucky.dialog.DeleteDialog
import com.wx.weather.lucky.dialog.DeleteUserDialog
import com.wx.weather.lucky.dialog.NewVersionDialog
import com.wx.weather.lucky.ui.base.HCBaseActivity
import com.wx.weather.lucky.util.AppUtils
import com.wx.weather.lucky.util.DeviceUtils
import com.wx.weather.lucky.util.ToastUtils
import com.wx.weather.lucky.util.WTAppRomutils
import com.wx.weather.lucky.util.WTAppSizeUtils
import com.wx.weather.lucky.util.WTChannelUtil
import com.wx.weather.lucky.util.WTLockUtil
import com.wx.weather.lucky.util.WTMmkvUtil
import com.wx.weather.lucky.util.WTNotificationsUtils
import com.wx.weather.lucky.util.WTRxUtils
import com.wx.weather.lucky.util.WTStatusBarUtil
import kotlinx.android.synthetic.main.hc_activity_protect.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lib.tools.core.base.config.ACKK
import lib.tools.core.base.ext.ClickBinder
import lib.tools.core.base.ext.SettingsStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HCProtectActivity :
    HCBaseActivity() {
    /**
     * Set once in initView and read in onResume; it is compared to exact, case-sensitive
     * manufacturer strings, so any other spelling falls into the default branch.
     */
    internal var manufacturer: String? = null
    internal var unRegistAccountDialog: DeleteDialog? = null
    private var unRegistAccountDialogTwo: DeleteDialog? = null
    /**
     * Request codes that onActivityResult maps to refreshes. REQUEST_BACKRUN is shared by the
     * guide screen and the battery-optimization request, and both refresh through getWhite.
     */
    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3

    internal var deleteUserDialog: DeleteUserDialog? = null
    internal val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4
    private var versionDialog: NewVersionDialog? = null
    /**
     * Kept so onDestroy can cancel a check still running after the screen closes.
     */
    private var updateJob: Job? = null


    /**
     * Sends a request with a fixed app source and config key plus the install channel. The
     * coroutine runs on the main dispatcher, so the toasts and the dialog are shown directly from
     * it.
     */
    fun checkupdate() {
        val params = UpdateRequest()
        params.appSource = "hctq"
        params.channelName = WTChannelUtil.getChannel(this)
        params.configKey = "version_message_info"
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = HCRetrofitClient(2).getService()
                val result = service.getUpdate(params)
                // Only a 200 code with non-null data goes on. Every other answer shows the same
                // "already latest" toast; a failed call shows a failure toast below.
                if (result.code == 200 && result.data != null) {
                    // configValue holds JSON text, which is parsed into UpdateInfoBean.
                    if (!result.data!!.configValue.isNullOrEmpty()) {
                        val updateInfo =
                            Gson().fromJson<UpdateInfoBean>(
                                result.data!!.configValue,
                                UpdateInfoBean::class.java
                            )
                        // Only status 1 can lead to the dialog; any other status gets the "already
                        // latest" toast.
                        if (result.data!!.status==1){
                            // With status 1 but a null parse result or a null versionId, no toast
                            // or dialog is shown at all.
                            if (updateInfo != null && updateInfo.versionId != null) {
                                // isUpdata compares the installed version name with versionId, and
                                // a true result leads to the dialog. The non-null assertion holds
                                // because versionId was checked just above.
                                if (updateInfo.versionId?.let {
                                        WTAppSizeUtils.isUpdata(
                                            AppUtils.getAppVersionName(),
                                            it
                                        )
                                    }!!
                                ) {
                                    // versionBody, downloadUrl and mustUpdate must be non-null. A
                                    // null throws here, and the catch below turns it into the
                                    // failure toast.
                                    versionDialog = NewVersionDialog(
                                        this@HCProtectActivity,
                                        updateInfo.versionId!!,
                                        updateInfo.versionBody!!,
                                        updateInfo.downloadUrl!!,
                                        updateInfo.mustUpdate!!
                                    )
                                    versionDialog!!.show()
                                } else {
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            }
                        }else{
                            ToastUtils.showShort("您已是最新版本")
                        }

                    } else {
                        ToastUtils.showShort("您已是最新版本")
                    }
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            } catch (e: Exception) {
                // Cancelled in onDestroy: the screen is gone, so nothing is shown.
                if (e !is CancellationException) ToastUtils.showShort("检查更新失败")
            }
        }
    }



    /**
     * Opens the system live wallpaper chooser. The wallpaper row's result is read back under
     * REQUEST_CODE_SET_WALLPAPER.
     */
    fun doSystemWallpaper(): Intent = Intent(android.app.WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)

    /**
     * Cached by getStatu and read by getNotification. Both start false, so before the first
     * getStatu a click always opens notification settings.
     */
    private var notificationEnabled = false

    private var notificationChannelEnabled = false


    /**
     * Any exception from the launch, such as no app handling the chooser intent, is dropped, so
     * the click does nothing.
     */
    private class BzClickListener(val activity: HCProtectActivity) : OnClickListener {
        override fun onClick(v: View?) {
            try {
                activity.startActivityForResult(
                    activity.doSystemWallpaper(),
                    activity.REQUEST_CODE_SET_WALLPAPER
                )
            } catch (e: java.lang.Exception) {
            }
        }
    }

    private class SafeNotifaClickListener(val activity: HCProtectActivity) : OnClickListener {
        override fun onClick(v: View?) {
            activity.getNotification()
        }
    }


    /**
     * Same pattern as the other refresh methods: the row is clickable only while the permission is
     * missing, so tapping a fixed row does nothing.
     */
    private fun getFloat() {
        if (WTAppRomutils.checkFloatPermission(this)) {
            tv_xfc.text = "已修复"
            pro_xfc.isEnabled = false
            tv_xfc.setSelected(true)
        } else {
            tv_xfc.text = "去修复"
            pro_xfc.isEnabled = true
            tv_xfc.setSelected(false)
        }
    }

    private fun getMiSp() {
        if (!WTAppRomutils.canShowLockView(this)) {
            tv_sp.text = "去开启"
            pro_sp.isEnabled = true
            tv_sp.setSelected(false)
        } else {
            tv_sp.text = "已开启"
            pro_sp.isEnabled = false
            tv_sp.setSelected(true)
        }
    }

    /**
     * Drives the background-start row (tv_ht with pro_nitifa), the same views getVivoHt sets.
     */
    private fun getMiStatu() {
        if (!WTAppRomutils.canBackgroundStart(this)) {
            tv_ht.text = "去开启"
            pro_nitifa.setEnabled(true)
            tv_ht.setSelected(false)
        } else {
            tv_ht.text = "已开启"
            pro_nitifa.setEnabled(false)
            tv_ht.setSelected(true)
        }
    }

    private class XfcClickListener(val activity: HCProtectActivity) : OnClickListener {
        override fun onClick(v: View?) {
            WTAppRomutils.applyPermission(activity)
        }
    }

    private class NitifaClickListener(private val activity: HCProtectActivity) : OnClickListener {
        override fun onClick(v: View?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WTNotificationsUtils.requestNotification(activity)
                // Under REQUEST_BACKRUN, this result is handled by getWhite in onActivityResult.
                activity.startActivityForResult(
                    Intent(activity, HCGuideDialogActivity::class.java),
                    activity.REQUEST_BACKRUN
                )
            } else {
                // If opening that permission page throws, the fallback only refreshes the
                // background-start row; no screen is opened.
                try {
                    WTAppRomutils.gotoMiuiPermission(activity)
                } catch (e: java.lang.Exception) {
                    activity.getVivoHt()
                }
            }
        }
    }


    /**
     * Opens this app's notification settings only when something is off. On O and above it uses
     * the standard package extra; below O it passes the package and uid extras instead. Each
     * branch posts HCUsageDialogActivity 500 ms later so it opens on top of settings. The settings
     * result comes back as REQUEST_NOTIFA and triggers getStatu.
     */
    fun getNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!notificationEnabled || !notificationChannelEnabled) {
                val intent = Intent()
                intent.action =
                    "android.settings.APP_NOTIFICATION_SETTINGS" // action=android.settings.APP_NOTIFICATION_SETTINGS
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                startActivityForResult(intent, REQUEST_NOTIFA)

                mHandler.postDelayed(Runnable {
                    startActivity(
                        Intent(
                            this,
                            HCUsageDialogActivity::class.java
                        )
                    )
                }, 500)

            }
        } else {

            if (!notificationEnabled) {
                val intent = Intent()
                intent.action =
                    "android.settings.APP_NOTIFICATION_SETTINGS" // action=android.settings.APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                startActivityForResult(intent, REQUEST_NOTIFA)

                mHandler.postDelayed(Runnable {
                    startActivity(
                        Intent(
                            this,
                            HCUsageDialogActivity::class.java
                        )
                    )
                }, 500)

            }
        }
    }

    /**
     * On O and above, the row counts as fixed only when app notifications and the "Notifa" channel
     * are both on. For example, with the app enabled but that channel off, the row shows "go fix"
     * and stays clickable.
     */
    private fun getStatu() {
        notificationEnabled =
            WTNotificationsUtils.areNotificationsEnabled(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelEnabled =
                WTNotificationsUtils.checkNotificationsChannelEnabled(this, "Notifa")
            if (notificationEnabled && notificationChannelEnabled) {
                tv_safe_nit.text = "已修复"
                pro_safe_notifa.isEnabled = false
                tv_safe_nit.isSelected = true
            } else {
                tv_safe_nit.text = "去修复"
                pro_safe_notifa.isEnabled = true
                tv_safe_nit.isSelected = false
            }
        } else {
            try {
                if (notificationEnabled) {
                    tv_safe_nit.text = "已修复"
                    pro_safe_notifa.isEnabled = false
                    tv_safe_nit.isSelected = true
                } else {
                    tv_safe_nit.text = "去修复"
                    pro_safe_notifa.isEnabled = true
                    tv_safe_nit.isSelected = false
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }
    /**
     * Both lock-util checks must pass for the row to show enabled; if either one fails, the row
     * stays clickable.
     */
    private fun getUsage() {
        if (WTLockUtil.isNoOption(this) && WTLockUtil.isStatAccessPermissionSet(this)) {
            tv_bat_usage.text = "已开启"
            tv_bat_usage.isSelected = true
            pro_usage.isEnabled = false
        } else {
            tv_bat_usage.text = "去开启"
            tv_bat_usage.isSelected = false
            pro_usage.isEnabled = true
        }
    }


    /**
     * A status of 1 means the permission is missing and 0 means it is granted. Any other value
     * leaves the row exactly as it was.
     */
    private fun getVivo() {
        if (WTAppRomutils.getFloatPermissionStatus(this) == 1) {
            tv_xfc.text = "去修复"
            pro_xfc.isEnabled = true
            tv_xfc.setSelected(false)
        } else if (WTAppRomutils.getFloatPermissionStatus(this) == 0) {
            tv_xfc.text = "已修复"
            pro_xfc.isEnabled = false
            tv_xfc.setSelected(true)
        }
    }

    /**
     * Only a status of 1 shows the row as off; every other value shows it as enabled.
     */
    private fun getVivoHt() {
        if (WTAppRomutils.getvivoBgStartActivityPermissionStatus(this) == 1) {
            tv_ht.text = "去开启"
            pro_nitifa.setEnabled(true)
            tv_ht.setSelected(false)
        } else {
            tv_ht.text = "已开启"
            pro_nitifa.setEnabled(false)
            tv_ht.setSelected(true)
        }
    }

    private fun getVivoSp() {
        if (WTAppRomutils.getVivoLockStatus(this) == 1) {
            tv_sp.text = "去开启"
            pro_sp.isEnabled = true
            tv_sp.setSelected(false)
        } else {
            tv_sp.text = "已开启"
            pro_sp.isEnabled = false
            tv_sp.setSelected(true)
        }
    }

    /**
     * Runs from onResume and from results under REQUEST_BACKRUN. It follows the system's
     * battery-optimization exemption for this app.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun getWhite() {
        if (!WTAppRomutils.isIgnoringBatteryOptimizations(this)) {
            tv_bat_whit.text = "去开启"
            pro_battery.isEnabled = true
            tv_bat_whit.setSelected(false)
        } else {
            tv_bat_whit.text = "已开启"
            pro_battery.isEnabled = false
            tv_bat_whit.setSelected(true)
        }
    }

    private fun getbz() {
        if (WTAppRomutils.isWallpaperSet(this)) {
            tv_bz.text = "已开启"
            pro_bz.isEnabled = false
            tv_bz.setSelected(true)
        } else {
            tv_bz.text = "去开启"
            pro_bz.isEnabled = true
            tv_bz.setSelected(false)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.hc_activity_protect
    }

    /**
     * Binds the row click handlers. The usage-access row goes through WTRxUtils.doubleClick, and
     * its state is refreshed here and on its request code, not in onResume.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        iv_pro_back.setOnClickListener {
            finish()
        }
        pro_bz.setOnClickListener(BzClickListener(this))
        pro_safe_notifa.setOnClickListener(SafeNotifaClickListener(this))
        pro_xfc.setOnClickListener(XfcClickListener(this))
        pro_nitifa.setOnClickListener(NitifaClickListener(this))
        pro_sp.setOnClickListener(XiaomiVivoSettingsClickListener(this))
        pro_battery.setOnClickListener(BatteryOptimizationClickListener(this))
        WTRxUtils.doubleClick(pro_usage, UsageAccessClickListener(this))
        getUsage()
    }

    /**
     * Registers with EventBus here, and onDestroy undoes it. The checkbox starts from the stored
     * ACKK value, and each tap flips it and writes the new state back at once.
     */
    override fun initView(savedInstanceState: Bundle?) {
        manufacturer = DeviceUtils.getManufacturer()
        EventBus.getDefault().register(this)
        WTStatusBarUtil.setPaddingSmart(this, rl_pro_top)
        tv_version.text = "V " + AppUtils.getAppVersionName()
        // The settings block is shown only when YSky.isYMarker() is true.
        if (YSky.isYMarker()) {
            ll_set.visibility = View.VISIBLE
        } else {
            ll_set.visibility = View.GONE
        }
        WTRxUtils.doubleClick(rl_about, AboutUsClick(this))
        iv_check.isSelected = ACKK.getInstance().isChecked()
        ClickBinder.bind(iv_check) {
            iv_check.setSelected(!iv_check.isSelected())
            ACKK.getInstance().setChecked(iv_check.isSelected())
        }
        WTRxUtils.doubleClick(rl_ys, PrivacyClick(this))
        WTRxUtils.doubleClick(rl_user, UserAgreementClick(this), 1)
        WTRxUtils.doubleClick(rl_sdk, SdkListClick(this))
        WTRxUtils.doubleClick(rl_detailed, PersonalInfoListClick(this))
        WTRxUtils.doubleClick(rl_feedback, FeedbackClick(this), 1)
        WTRxUtils.doubleClick(rl_update, CheckUpdateClick(this))
        WTRxUtils.doubleClick(rl_delete, UnregisterClick(this))
        WTRxUtils.doubleClick(rl_delete_user, DeleteUserClick(this))
    }


    /**
     * Any exception from super or from a refresh is caught and dropped, so a failed refresh leaves
     * the row unchanged.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REQUEST_NOTIFA) {
                getStatu()
            } else if (requestCode == REQUEST_BACKRUN) {
                getWhite()
            } else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
                getbz()
            } else if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
                getUsage()
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Clearing the handler drops a pending guide launch and a pending exit task. Cancelling
     * updateJob makes checkupdate's catch skip its failure toast.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        updateJob?.cancel()


    }

    /**
     * Acts only on messages with what == 111. It marks the wallpaper row done when a wallpaper is
     * set and logs one of two analytics events either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: YWallMsg) {
        if (wallMsg.what == 111) {
            if (WTAppRomutils.isWallpaperSet(this)) {
                tv_bz.text = "已开启"
                pro_bz.setEnabled(false)
                tv_bz.setSelected(true)
                MobclickAgent.onEvent(this,"yy")
            } else {
                MobclickAgent.onEvent(this,"fh")
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {
        super.onResume()


        // tv_num gives the count of checklist rows: 6 when the lock-screen and background rows are
        // shown, 4 when both are hidden.
        if ("Xiaomi" == manufacturer || "vivo" == manufacturer) {
            tv_num.text = "6"
            pro_sp.visibility = View.VISIBLE
            pro_nitifa.visibility = View.VISIBLE

        } else if ("OPPO" == manufacturer) {
            tv_num.text = "4"
            pro_nitifa.visibility = View.GONE
            pro_sp.visibility = View.GONE
        } else {
            tv_num.text = "4"
            pro_sp.visibility = View.GONE
            pro_nitifa.visibility = View.GONE
        }

        // Refreshing on every resume also catches changes made in settings when no activity result
        // arrives.
        getStatu()
        // For one manufacturer the float row is read from a numeric status; all others use the
        // boolean permission check.
        if ("vivo" == manufacturer) {
            getVivo()
        } else {
            getFloat()
        }

        // These rows are visible only for the two manufacturers in the first branch above, so only
        // those get refreshed here.
        if ("Xiaomi" == manufacturer) {
            getMiStatu()
            getMiSp()
        }

        if ("vivo" == manufacturer) {
            getVivoHt()
            getVivoSp()
        }

        // The battery and wallpaper rows are refreshed for every device.
        getWhite()
        getbz()
    }


    @RequiresApi(Build.VERSION_CODES.M)
    fun requestIgnoreBatteryOptimizations() {
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




    /**
     * Builds the dialog once and reuses it. Each call sets a new agree listener, which shows a
     * toast and posts mGoUnlockTask 3000 ms later on mHandler.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null)
            unRegistAccountDialogTwo = DeleteDialog(this, 1);
        unRegistAccountDialogTwo!!.setSurekListen(object : DeleteDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@HCProtectActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT)
                    .show()
                mHandler.postDelayed(mGoUnlockTask, 3000)

            }
        });
        unRegistAccountDialogTwo!!.show()
    }

    /**
     * Bound to the main looper and shared by the guide-screen posts and the exit task, so one
     * removeCallbacksAndMessages(null) clears them all.
     */
    val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Clears all pending handler work, including the guide posts. It then resets the stored
     * "permission" and "city_manager" values and the settings flag, and closes every activity on
     * the YIActivityUtil stack.
     */
    val mGoUnlockTask = Runnable {
        mHandler.removeCallbacksAndMessages(null)
        WTMmkvUtil.setLong("permission", 0)
        WTMmkvUtil.set("city_manager", "")
        SettingsStore.setFlag(false)
        YIActivityUtil.getInstance().popAllActivity()
    }


}
