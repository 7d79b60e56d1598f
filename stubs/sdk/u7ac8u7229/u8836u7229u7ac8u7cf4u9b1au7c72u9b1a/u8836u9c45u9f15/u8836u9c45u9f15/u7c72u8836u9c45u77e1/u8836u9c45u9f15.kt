package u7ac8u7229.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1

/** Stand-in for the SDK's permission item (its obfuscated name kept): a permission name and its answer. */
class u8836u9c45u9f15(val name: String, var granted: Boolean = false)
