package u7ac8u7229.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7ac8u7229

import u7ac8u7229.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1.u8836u9c45u9f15 as Item

/** Stand-in for the SDK's permission callback (its obfuscated name kept). */
interface u8836u9c45u9f15 {
    fun onAllPermissionOk(permissions: Array<Item>)
    fun onPermissionDenied(permissions: Array<Item>)
}
