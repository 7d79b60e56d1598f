package com.gzh.base.ywall.ybean

/** Stand-in for the ad SDK's wallpaper event, posted on EventBus. */
class YWallMsg(var msgType: Int = 0, var what: Int = 0)
