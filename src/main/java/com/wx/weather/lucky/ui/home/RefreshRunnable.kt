/*
 * Wraps the given layout's finishRefresh call in a Runnable so it can be run later.
 */
package com.wx.weather.lucky.ui.home

import u7ac8u7229.u7ac8u77e1u8836u9b1au9c45.u8836u9c45u9f15.u8836u9c45u9f15.u8836u9c45u9f15.RefreshLayout

class RefreshRunnable(val refreshLayout: RefreshLayout): Runnable {
    override fun run() {
        refreshLayout.finishRefresh()
    }
}
