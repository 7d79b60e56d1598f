package com.gzh.luck.utils

import android.content.Context

/** Stand-in for the ad SDK's initialiser: there is no ad network to join. */
object LuckHelper {
    @JvmField var initialized = false

    @JvmStatic fun init(context: Context, appId: String, appKey: String) {
        initialized = true
    }
}
