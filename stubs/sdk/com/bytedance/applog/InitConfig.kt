package com.bytedance.applog

/** Stand-in for the app-log SDK's settings. */
class InitConfig(val appId: String, val channel: String) {
    private var uriConfig = 0
    private var autoTrack = false

    fun setUriConfig(config: Int) { uriConfig = config }
    fun setAutoTrackEnabled(enabled: Boolean) { autoTrack = enabled }
}
