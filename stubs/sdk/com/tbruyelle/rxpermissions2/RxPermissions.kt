package com.tbruyelle.rxpermissions2

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import android.content.pm.PackageManager
import io.reactivex.Observable

/**
 * Stand-in for the RxJava permission library: asks the system through the activity and emits one
 * [Permission] per name with the system's answer, or one for all names, then completes.
 */
class RxPermissions(private val activity: FragmentActivity) {

    companion object {
        private var requests = 0
    }

    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        val launcher = activity.activityResultRegistry.register(
            "rx_permissions_" + requests++,
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            for (name in permissions) {
                val granted = result[name] == true ||
                        ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED
                emitter.onNext(Permission(name, granted, activity.shouldShowRequestPermissionRationale(name)))
            }
            emitter.onComplete()
        }
        emitter.setCancellable { launcher.unregister() }
        launcher.launch(arrayOf(*permissions))
    }

    /** One answer for all [permissions]: granted when each is, a rationale when any has one. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        requestEach(*permissions).toList().map { answers ->
            Permission(permissions.joinToString(", "), answers.all { it.granted },
                answers.any { it.shouldShowRequestPermissionRationale })
        }.toObservable()
}
