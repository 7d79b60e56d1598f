package com.bytedance.applog

import android.content.Context

/** Stand-in for the app-log analytics SDK: records the calls, sends nothing. */
object AppLog {
    @JvmField val calls = ArrayList<String>()

    @JvmStatic fun setEncryptAndCompress(enable: Boolean) {
        calls.add("setEncryptAndCompress:$enable")
    }

    @JvmStatic fun init(context: Context, config: InitConfig) {
        calls.add("init:${config.channel}")
    }
}
