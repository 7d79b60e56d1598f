package u8c9cu9b1au9dd9.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98

/** Stand-in for the SDK's string helper (its obfuscated names kept): null-safe equality. */
object u9b1au8836u77e1u7cf4_2 {
    @JvmStatic fun 蠶鱅鼕(a: String?, b: String?) = a == b
}
