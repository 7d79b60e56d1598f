/*
 * Shows toasts with the application context, so no activity is needed. Calls made off the main
 * thread are posted to a Handler on the main looper.
 */
package com.wx.weather.lucky.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.wx.weather.lucky.app.MyApplication

/** Toasts from any thread: shown on the main thread. */
object ToastUtils {
    @JvmStatic fun showLong(message: String?) = show(message, Toast.LENGTH_LONG)
    @JvmStatic fun showShort(message: String?) = show(message, Toast.LENGTH_SHORT)

    private fun show(message: String?, duration: Int) {
        // A thread without a looper gets null from myLooper and so takes the posting path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.appContext, message, duration).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(MyApplication.appContext, message, duration).show() }
        }
    }
}
