/*
 * Application entry point: onCreate stores the app context for code outside Android components,
 * initialises the utility library, registers an activity-lifecycle tracker and starts Koin with
 * one module. Setting up the push-notification receiver and the notification channel are separate
 * methods that onCreate does not call.
 */
package com.wx.weather.lucky.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.repository.datasource.RemoteDataSource
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.Utils
import com.gzh.base.yuts.YIActivityUtil
import com.wx.weather.lucky.ui.MainActivity
import com.wx.weather.lucky.vm.WeatherViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class MyApplication : Application() {

    companion object {
        /**
         * lateinit: reading it before onCreate has run throws
         * UninitializedPropertyAccessException, and HCRetrofitClient reads it.
         */
        lateinit var appContext: Context
    }

    /**
     * A single RemoteDataSource is shared by the whole app, and each WeatherViewModel receives it
     * through get().
     */
    private val appModule = module {
        single { RemoteDataSource() }
        viewModel { WeatherViewModel(get()) }
    }

    override fun onCreate() {
        super.onCreate()
        // Set before Koin starts, so objects that Koin builds can already use appContext.
        appContext = this
        Utils.init(this)
        registerActivityLifecycleCallbacks(YIActivityUtil.getInstance())
        startKoin {
            androidContext(this@MyApplication)
            modules(appModule)
        }
    }

    /** A tapped push notification opens MainActivity with the notification's JSON. */
    fun initZMReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val open = Intent(context, MainActivity::class.java)
                open.putExtra("JMessageExtra", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE))
                // A receiver's context is not an activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(open)
            }
        }
        val filter = IntentFilter(JPushInterface.ACTION_NOTIFICATION_OPENED)
        // The export flag exists from Android 13 (API 33); with RECEIVER_NOT_EXPORTED, broadcasts
        // from other apps are not delivered to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    /** The "Notifa" channel carries the app's notifications; the settings page checks it. */
    fun initZMService() {
        // Notification channels exist from Android 8.0 (API 26); creating a channel again with the
        // same id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("Notifa", "天气通知", NotificationManager.IMPORTANCE_DEFAULT)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
    }
}
