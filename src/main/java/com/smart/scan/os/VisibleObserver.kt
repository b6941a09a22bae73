/*
 * Tracks whether any of the app's activities is started and tells registered listeners on the main
 * thread when the app leaves or returns to the foreground. Started activities are kept in start
 * order. A return to the foreground is flagged in onActivityStarted and delivered at the next
 * onActivityResumed. Going to the background is sent when the last started activity stops. The
 * single instance is made by init, which also registers it for lifecycle callbacks.
 */
package com.smart.scan.os

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VisibleObserver(val application: Application) : Application.ActivityLifecycleCallbacks {

    companion object {
        private var instance: VisibleObserver? = null

        @JvmStatic
        fun getOrCreate() : VisibleObserver{
            if (null == instance){
                init()
            }
            return instance!!
        }

        @JvmStatic
        fun init(){
            if (null == instance){
                val application = AppContext.getApplication()
                instance = VisibleObserver(application).also {
                    application.registerActivityLifecycleCallbacks(it)
                }
            }else {
                markVisible()
            }
        }

        private fun markVisible() {
            instance?.isVisible = true
        }
    }

    private var isVisible = true
    private var shouldNotifyVisible = false
    private val listeners = arrayListOf<Listener>()
    private val startedActivities = arrayListOf<Activity>()

    /**
     * This is the most recently started activity that has not stopped yet, or null when none is
     * started.
     */
    val topActivity: Activity?
        get() = if (0 == startedActivities.size)
            null
        else
            startedActivities[startedActivities.size - 1]

    /**
     * An empty name and a null ignore list are both treated as not ignored.
     */
    private fun listenerIgnores(listener: Listener, activityName: String): Boolean {
        if (TextUtils.isEmpty(activityName)) {
            return false
        }
        return listener.ignoreActivities()?.contains(activityName) == true
    }

    private fun notifyInvisible(activity: Activity) {
        // Each notification is posted to the main dispatcher, so listener callbacks run on the
        // main thread after this method returns.
        CoroutineScope(Dispatchers.Main).launch {
            for (it in listeners) {
                if (!listenerIgnores(it, activity.javaClass.name)) {
                    it.onInvisible()
                }
            }
        }
    }

    private fun notifyVisible(activity: Activity) {
        CoroutineScope(Dispatchers.Main).launch {

            for (it in listeners) {
                if (!listenerIgnores(it, activity.javaClass.name)) {
                    it.onVisible()
                }
            }
        }
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    interface Listener {
        fun onVisible()
        fun onInvisible()
        fun ignoreActivities(): List<String>?
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        if (!startedActivities.contains(activity)) {
            startedActivities.add(activity)
        }

        // For example, when the app is in the background and activity A starts, the list size
        // becomes 1 and the flag is set. A's onActivityResumed then sends onVisible once.
        if (!isVisible) {
            if (startedActivities.size == 1) {
                shouldNotifyVisible = true
            }
            isVisible = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (shouldNotifyVisible) {
            notifyVisible(activity)
            shouldNotifyVisible = false
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        // The activity is removed before the size check, so the last stop sees 0.
        startedActivities.remove(activity)

        if (isVisible) {
            if (startedActivities.size == 0) {
                // This drops a pending onVisible when the activity stops before it was resumed.
                shouldNotifyVisible = false
                notifyInvisible(activity)
                isVisible = false
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
