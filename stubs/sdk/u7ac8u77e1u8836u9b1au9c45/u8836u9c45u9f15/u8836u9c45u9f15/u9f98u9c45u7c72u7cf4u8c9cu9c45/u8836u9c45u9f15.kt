package u7ac8u77e1u8836u9b1au9c45.u8836u9c45u9f15.u8836u9c45u9f15.u9f98u9c45u7c72u7cf4u8c9cu9c45

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf

/** Stand-in for the SDK's activity starter (its obfuscated names kept): starts the class with the pairs as extras. */
object u8836u9c45u9f15 {
    @JvmStatic fun 貜齇蠶癵鼕蠶籲龘(activity: Activity, clazz: Class<out Activity>, params: Array<Pair<String, Any?>>) {
        val intent = Intent(activity, clazz)
        if (params.isNotEmpty()) intent.putExtras(bundleOf(*params))
        activity.startActivity(intent)
    }
}
