package com.umeng.analytics

import android.content.Context

/** Stand-in for the analytics SDK: records events, sends nothing. */
object MobclickAgent {
    enum class PageMode { AUTO, MANUAL }

    @JvmField val calls = ArrayList<String>()

    @JvmStatic fun onEvent(context: Context, eventId: String) {
        calls.add("onEvent:$eventId")
    }

    @JvmStatic fun setPageCollectionMode(mode: PageMode) {
        calls.add("setPageCollectionMode:$mode")
    }
}
