package com.gzh.base.yok

/** Stand-in for the ad SDK's config callback: the app overrides the steps it needs. */
interface YOkCallBack {
    fun success() {}
    fun error() {}
    fun finish() {}
}
