/*
 * Runs the splash screen's consent, permission and timing flow, then opens MainActivity.
 * initZMView fetches agreement links in the background and, once privacy consent exists or is
 * given, starts the permission chain. The chain runs checkAndRequestPermission, then
 * checkAndRequestPermission2, and ends in next(). next() and getAllConfigFinish use the
 * isGetLASwitch and isLoaSplash flags so that whichever finishes second schedules mGoMainTask.
 * mGoMainTask calls openHome. The channel prefix "lm" picks which of getZMAllConfig and
 * getZMAllConfig1 requests the config, and whether initUM runs at all.
 */
package com.wx.weather.lucky.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent

import cn.jpush.android.api.JPushInterface

import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.gzh.base.YSky
import com.gzh.base.yok.YOkCallBack
import com.gzh.dst.aty.base.ZMSplashActivity
import com.gzh.luck.utils.LuckHelper
import com.privacy.agreement.store.state.PrivacyState
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.wx.weather.lucky.R
import com.wx.weather.lucky.api.HCRetrofitClient
import com.wx.weather.lucky.app.MyApplication
import com.wx.weather.lucky.app.MyApplication.Companion.appContext
import com.wx.weather.lucky.ui.MainActivity
import com.wx.weather.lucky.util.WTChannelUtil
import com.wx.weather.lucky.util.WTCityUtils
import com.wx.weather.lucky.util.WTLocationUtils
import com.wx.weather.lucky.util.WTMmkvUtil

import java.util.Date
import java.util.Observer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : ZMSplashActivity() {

    /**
     * Read from the launching intent's "index" extra in next() and handed on unchanged to
     * MainActivity.
     */
    private var index: Int = 0
    /**
     * Holds the one pending mGoMainTask; every reschedule removes it first, so only the latest
     * delay counts.
     */
    private val mHandler = Handler()

    override fun setZMLayoutId(): Int {
        return R.layout.activity_splash_zs
    }

    override fun initZMData() {
    }

    private var premissDia: PermissionDialog? = null;

    /**
     * Declining the agreement through onDelay closes the splash without touching permissions or
     * analytics.
     */
    override fun initZMView(bundle: Bundle?) {
        getAgreementList()
        val ifCan = PrivacyState.isAgreed()
        if (ifCan){
            checkAndRequestPermission()

        }else{
            HCAgreementDialog.showAgreementDialog(this, object : HCAgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    PrivacyState.setAgreed(true)
                    // For "lm" channels, consent alone skips the click report and all SDK setup in
                    // initUM.
                    if (!WTChannelUtil.getChannel(this@SplashActivityZs).startsWith("lm")) {
                        if(WTMmkvUtil.getBoolean("agreementDialogIsClick") == true){
                            YSky.reportAgreementClick()
                        }
                        initUM()
                    }
                    checkAndRequestPermission()
                }
                override fun onDelay() {
                    finish()
                }
            })
        }
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // Starts the config request before any permission dialog, so the config can arrive while
        // the user is still answering.
        getZMAllConfig1()
        // Channels containing "vivo" or "xxl" never see a permission request or dialog.
        if (WTChannelUtil.getChannel(this).contains("vivo") || WTChannelUtil.getChannel(this).contains("xxl")) {
            next()
        } else {
            val time = Date().time
            // 距上次申请权限超过两天才再次申请
            if ((time - WTMmkvUtil.getLong("permission", 0L))>(1000 * 60 * 60 * 24 * 2)){
                // The time is saved before requesting, so a denial still blocks another request
                // for 2 × 86,400,000 = 172,800,000 ms.
                WTMmkvUtil.setLong("permission",Date().time)
                val isShow1 = WTMmkvUtil.getBoolean("permissdialog_isShow")
                // The explanation dialog shows at most once per install. Later two-day rounds
                // request the permission without it.
                if (!isShow1){
                    premissDia = PermissionDialog(this,"0")
                    Handler(Looper.getMainLooper()).postDelayed({
                        premissDia?.show()
                    }, 500)
                    WTMmkvUtil.set("permissdialog_isShow",true)
                }

                val rxPermissions = RxPermissions(this)
                // requestEach emits once per permission. With the single phone permission, the
                // storage step runs once.
                rxPermissions
                    .requestEach( *phonePermissions)
                    .subscribe { permission ->
                        premissDia?.dismiss()
                        checkAndRequestPermission2()
                    }


            }else{
                next()
            }
        }
    }

    val phonePermissions = arrayOf(android.Manifest.permission.READ_PHONE_STATE)
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission2() {
        val isShow2 = WTMmkvUtil.getBoolean("permissdialog_isShow1")
        if (!isShow2){
            premissDia = PermissionDialog(this,"1")
            Handler(Looper.getMainLooper()).postDelayed({
                premissDia?.show()
            }, 500)
            WTMmkvUtil.set("permissdialog_isShow1",true)
        }

        val rxPermissions = RxPermissions(this)
        // requestEachCombined emits one result for both storage permissions. Granted and denied
        // both go to next(), so a denial never stops startup.
        rxPermissions
            .requestEachCombined( *storagePermissions)
            .subscribe { permission ->
                premissDia?.dismiss()
                if (permission.granted) {
                    next()
                } else {
                    next()
                }
            }
    }

    /**
     * Reached exactly once per path through the permission flow. It arms a 5-second fallback to
     * the home screen, then waits for the config.
     */
    fun next(){
        premissDia?.dismiss()
        setReportAndBj()
        index = intent.getIntExtra("index", 0)
        mHandler.postDelayed(mGoMainTask, 5000L)
        YSky.deviceYActive()
        // If the config has already arrived, the delay is decided here. Otherwise isLoaSplash
        // tells getAllConfigFinish to decide it later.
        if (isGetLASwitch!!) {
            isLoaSplash = false
            // Example: with both checks true or false, the home screen opens 3 s from now instead
            // of after the 5 s fallback. The two branches currently schedule the same thing.
            if (YSky.getYIsShow() && YSky.isYTagApp()) {
                loadSplash()
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 3000L)
            }
        } else {
            isLoaSplash = true
        }
    }

    val storagePermissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)

    private var isGetLASwitch: Boolean? = false

    /**
     * Only "lm" channels request the config from this override. Every other channel requests it in
     * getZMAllConfig1.
     */
    override fun getZMAllConfig() {
        if (WTChannelUtil.getChannel(this).startsWith("lm"))
            YSky.reqYFirstSerConfig(object : YOkCallBack {
                override fun finish() {
                    getAllConfigFinish()
                    initZMSplsh()
                }
            }, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    }

    private fun getZMAllConfig1() {
        if (!WTChannelUtil.getChannel(this).startsWith("lm"))
            YSky.reqYFirstSerConfig(object : YOkCallBack {
                override fun finish() {
                    getAllConfigFinish()
                    initZMSplsh()
                }
            }, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    }

    /**
     * Set true by next() when it ran before the config arrived. This makes getAllConfigFinish
     * schedule the home screen.
     */
    private var isLoaSplash: Boolean? = false

    /**
     * Called only after a fresh agreement on channels not starting with "lm". It initializes
     * analytics, push, AppLog and LuckHelper, then the application's receiver and service.
     */
    private fun initUM() {
        UMConfigure.preInit(appContext, "YOUR_UMENG_APP_KEY", WTChannelUtil.getChannel(this))
        UMConfigure.init(appContext, "YOUR_UMENG_APP_KEY", WTChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)

        JPushInterface.init(appContext)
        initApplog()
        LuckHelper.init(appContext, "YOUR_LUCK_APP_ID", "YOUR_LUCK_APP_KEY")
        (appContext as MyApplication).initZMReceiver()
        (appContext as MyApplication).initZMService()
    }

    /**
     * Reads index when it runs, so the value set in next() is the one used.
     */
    private val mGoMainTask = Runnable { openHome(index) }

    private fun setReportAndBj() {
        // The marker file is written only once, and only when YSky.isYMarker() is true.
        if (!YSky.isYBjFileExistx()) {
            if (YSky.isYMarker()) {
                YSky.writeYBjFilex(this)
            }
        }
    }

    /**
     * Example: if the config arrives 1 s after next(), the 5 s fallback is replaced and the home
     * screen opens about 3 s after arrival.
     */
    private fun getAllConfigFinish() {
        isGetLASwitch = true
        if (isLoaSplash!!) {
            if (YSky.getYIsShow() && YSky.isYTagApp()) {
                loadSplash()
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 3000L)
            }
        }
    }


    fun initApplog() {
        val channel = WTChannelUtil.getChannel(this)
        val appLogConfig = InitConfig("YOUR_APPLOG_APP_ID", channel)
        appLogConfig.setUriConfig(0)
        AppLog.setEncryptAndCompress(true) //开启加密，建议使用
        appLogConfig.setAutoTrackEnabled(true) //开启全埋点
        AppLog.init(appContext, appLogConfig)
    }

    /**
     * Only reschedules the home task with a 3-second delay. No other splash content is loaded
     * here.
     */
    private fun loadSplash() {
        mHandler.removeCallbacks(mGoMainTask)
        mHandler.postDelayed(mGoMainTask, 3000L)
    }



    fun openHome(index: Int) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag",1)
        // The intent clears any MainActivity instances above the target, and finish() removes the
        // splash from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending mGoMainTask, so openHome cannot start MainActivity after the splash is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Stores each agreement link under a preference key by protocolType: 1 for privacy, 2 for
     * user, 7 for SDK list, 8 for detailed list. Other types are skipped, and a non-200 code
     * leaves the stored links unchanged.
     */
    private fun getAgreementList(){
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val hcRetrofitService = HCRetrofitClient(2).getService();
                val result = hcRetrofitService.getAgreementConfig()
                if (result.code == 200 && result.data != null) {
                    for (item in result.data) {
                        if (item?.protocolType == 1) {
                            WTMmkvUtil.set("privacy_agreement", item?.protocolUrl)
                        }
                        if (item?.protocolType == 2) {
                            WTMmkvUtil.set("user_agreement", item?.protocolUrl)
                        }
                        if (item?.protocolType == 7) {
                            WTMmkvUtil.set("sdk_list_agreement", item?.protocolUrl)
                        }
                        if (item?.protocolType == 8) {
                            WTMmkvUtil.set("detailed_list_agreement", item?.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {
                // 请求失败时忽略
            }
        }
    }

    private val handler = Handler(Looper.getMainLooper())

     /**
      * Consumes the back key, so the user cannot leave the splash while the flow is running. Other
      * keys go to the default handling.
      */
     override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * isLocation becomes true only when the located city has state 1 and
     * WTCityUtils.updateLocation returns 1. Every other outcome sets it to false.
     */
    private val observer = Observer { o, arg ->
        val city = (o as WTLocationUtils).city
        if (city.state == 1) {
            isLocation = WTCityUtils.updateLocation(city) == 1
        } else {
            isLocation = false

        }
    }

    private var isLocation: Boolean? = false
    /**
     * Registers the observer before starting location, so the first update can already be handled.
     */
    private fun requestLocation() {
        WTLocationUtils.getInstance().setObserver(observer)
        WTLocationUtils.getInstance().startLocation()
    }

}
