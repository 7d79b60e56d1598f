package com.gzh.luck.listener

/** Stand-in for the ad SDK's ad result callback. */
interface YResultCallBack {
    fun onSuccess()
    fun onClose()
}
