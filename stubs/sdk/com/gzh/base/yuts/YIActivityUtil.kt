package com.gzh.base.yuts

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Stand-in for the ad SDK's activity tracker: the application registers it and it knows the live activities. */
class YIActivityUtil private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()

    companion object {
        private val instance = YIActivityUtil()
        @JvmStatic fun getInstance() = instance
    }

    fun <T : Activity> getActivity(clazz: Class<T>): Activity? = activities.lastOrNull { it.javaClass == clazz }

    fun currentActivity(): Activity? = activities.lastOrNull()

    fun popAllActivity() {
        for (activity in ArrayList(activities)) activity.finish()
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activities.add(activity) }
    override fun onActivityDestroyed(activity: Activity) { activities.remove(activity) }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
