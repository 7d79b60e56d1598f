package u7ac8u7229.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1

/** Stand-in for the SDK's permission list builder (its obfuscated name kept). */
object u9b1au9b1au9dd9u8c9cu7c72 {
    @JvmStatic fun 鬚鬚鷙貜籲(vararg names: String): Array<u8836u9c45u9f15> = Array(names.size) { u8836u9c45u9f15(names[it]) }
}
