package com.umeng.commonsdk

import android.content.Context

/** Stand-in for the analytics SDK's configuration: records the calls, sends nothing. */
object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmField val calls = ArrayList<String>()

    @JvmStatic fun preInit(context: Context, appKey: String, channel: String) {
        calls.add("preInit:$channel")
    }

    /**
     * Keeps only the channel, unlike the real SDK, which also uses the app key and push secret.
     */
    @JvmStatic fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
        calls.add("init:$channel")
    }

    @JvmStatic fun setProcessEvent(enable: Boolean) {
        calls.add("setProcessEvent:$enable")
    }
}
