package u7ac8u7229.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15

import androidx.fragment.app.FragmentActivity
import com.gzh.base.yuts.YIActivityUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import u7ac8u7229.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7ac8u7229.u8836u9c45u9f15 as Callback
import u7ac8u7229.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1.u8836u9c45u9f15 as Item

/**
 * Stand-in for the SDK's permission requester (its obfuscated names kept): asks the system through
 * the current activity and answers onAllPermissionOk, or onPermissionDenied with the refused ones.
 */
class u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2 private constructor() {

    companion object {
        private val instance = u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2()
        @JvmStatic fun 鼕蠶鱅爩鬚蠶鬚() = instance
    }

    fun 籲蠶鱅矡(permissions: Array<Item>, callback: Callback) {
        val activity = YIActivityUtil.getInstance().currentActivity() as? FragmentActivity ?: return
        RxPermissions(activity).requestEach(*permissions.map { it.name }.toTypedArray())
            .toList()
            .subscribe { answers ->
                for (item in permissions) item.granted = answers.any { it.name == item.name && it.granted }
                val denied = permissions.filter { !it.granted }.toTypedArray()
                if (denied.isEmpty()) callback.onAllPermissionOk(permissions) else callback.onPermissionDenied(denied)
            }
    }
}
