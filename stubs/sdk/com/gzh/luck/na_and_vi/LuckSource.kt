package com.gzh.luck.na_and_vi

import android.app.Activity
import android.view.ViewGroup
import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack

/**
 * Stand-in for the ad SDK's ad loader: load() shows no ad and reports it closed at once.
 * [loaded] records each requested placement, for tests.
 */
class LuckSource private constructor(private val builder: Builder) {

    companion object {
        @JvmField val loaded = ArrayList<String>()
    }

    fun load() {
        loaded.add(builder.bean.positionId)
        builder.resultCallBack?.onClose()
    }

    class Builder(val activity: Activity, val bean: YSky.XBean) {
        var resultCallBack: YResultCallBack? = null
        var container: ViewGroup? = null

        fun setPreload(preload: Boolean) = this
        fun setYResultCallBack(callBack: YResultCallBack) = apply { resultCallBack = callBack }
        fun setViewGroup(viewGroup: ViewGroup?) = apply { container = viewGroup }
        fun builder() = LuckSource(this)
    }
}
