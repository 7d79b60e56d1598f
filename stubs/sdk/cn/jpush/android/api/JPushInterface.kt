package cn.jpush.android.api

import android.content.Context

/**
 * Stand-in for the push SDK: no push server. It records the app's calls and prints each report the
 * push server would receive; a tapped notification arrives as the broadcast
 * [ACTION_NOTIFICATION_OPENED] with the notification's JSON in [EXTRA_MESSAGE].
 */
object JPushInterface {
    const val ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED"
    const val EXTRA_MESSAGE = "cn.jpush.android.MESSAGE"

    @JvmField val calls = ArrayList<String>()

    @JvmStatic fun init(context: Context) {
        calls.add("init")
    }

    @JvmStatic fun reportNotificationOpened(context: Context, msgId: String, whichPushSdk: Byte) {
        calls.add("reportNotificationOpened:$msgId:$whichPushSdk")
        println("reportNotificationOpened $msgId $whichPushSdk")
    }
}
