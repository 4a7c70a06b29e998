/*
 * Counts activities that have started and not yet stopped, across the whole application, and turns
 * that count into app-level events. When the count rises from zero to one, each visibility
 * listener gets (true, firstLaunch). When it falls back to zero, state listeners get "paused" and
 * visibility listeners get (false, false). onActivityCreated sets firstLaunch and the next start
 * clears it, so it is true only when an activity is created while none is visible. State listeners
 * also hear "resumed" on every resume and "inactive" when MainActivity pauses.
 */
package app.braravo

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import java.util.concurrent.atomic.AtomicInteger

class ActivityLifecycleTracker: Application.ActivityLifecycleCallbacks {

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; any value above zero
     * means some activity is on screen.
     */
    val visibleCount: AtomicInteger = AtomicInteger()
    var firstLaunch = false

    val visibilityListeners = arrayListOf<(Boolean, Boolean) -> Any?>()
    val stateListeners = arrayListOf<(String) -> Any?>()

    /**
     * Holds one entry per activity created and not yet destroyed. Two instances of the same class
     * leave two equal names, and remove drops only one of them.
     */
    val activityNames = arrayListOf<String>()

    var lifecycleState = "resumed"
    var pausedActivityClass: Class<out Activity>? = null

    val listeners get() = visibilityListeners
    val appStateListeners get() = stateListeners
    val appState: String get() = lifecycleState
    val lastActivityClass get() = pausedActivityClass
    val appNames get() = activityNames

    fun addOnAppVisibleChanged(listener: (Boolean, Boolean) -> Any?) {
        visibilityListeners.add(listener)
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Read here without changing it, since creation alone does not count as visible. On a cold
        // start this reads 0, so firstLaunch becomes true; creating a second activity over a
        // visible one reads 1 and gives false.
        val visibleCount = visibleCount.get()
        Log.i("ActLifecycleCB", "onActivityCreated(): ${activity.javaClass.simpleName}. visible = $visibleCount")

        // Flag - first creation of the first activity:
        firstLaunch = (visibleCount <= 0)

        activityNames.add(activity.javaClass.name)
    }


    override fun onActivityStarted(activity: Activity) {
        val visibleCount = this.visibleCount.incrementAndGet()
        Log.i("ActLifecycleCB", "onActivityStarted(): ${activity.javaClass.simpleName}. visible = $visibleCount")

        // Only the step from 0 to 1 notifies. Moving between activities, where B starts before A
        // stops (1 to 2 to 1), fires nothing.
        if (visibleCount == 1) {
            for (weakRef in visibilityListeners) {
                weakRef(true, this.firstLaunch)
            }
        }
        // Cleared after each start, so later starts report false until another activity is created
        // at count 0.
        firstLaunch = false
    }

    override fun onActivityResumed(activity: Activity) {
        lifecycleState = "resumed"

        for (stateListener in stateListeners) {
            stateListener(lifecycleState)
        }
    }

    override fun onActivityPrePaused(activity: Activity) {
        // Set just before an activity pauses and kept until the last visible activity stops, which
        // clears it.
        pausedActivityClass = activity.javaClass
    }

    override fun onActivityPaused(activity: Activity) {
        // Compares the simple class name, so an activity class named MainActivity matches whatever
        // its package.
        if (activity.javaClass.simpleName == "MainActivity") {
            lifecycleState = "inactive"

            for (stateListener in stateListeners) {
                stateListener(lifecycleState)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        val visibleCount = this.visibleCount.decrementAndGet()
		Log.i("ActLifecycleCB", "onActivityStopped(): ${activity.javaClass.simpleName}. visible = $visibleCount")

        // Runs only when the last visible activity stops; state listeners hear "paused" before the
        // visibility listeners are called.
        if (visibleCount == 0) {
            lifecycleState = "paused"

            for (stateListener in stateListeners) {
                stateListener(lifecycleState)
            }
            for (weakRef in visibilityListeners) {
                weakRef(false, false)
            }

            pausedActivityClass = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        val visibleCount = this.visibleCount.get()
        Log.i("ActLifecycleCB", "onActivityDestroyed(): ${activity.javaClass.simpleName}. visible = $visibleCount")

        activityNames.remove(activity.javaClass.name)
    }


    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPreStarted(activity: Activity) {}
    override fun onActivityPostStarted(activity: Activity) {}

    override fun onActivityPreResumed(activity: Activity) {}
    override fun onActivityPostResumed(activity: Activity) {}

    override fun onActivityPreSaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityPostSaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityPreStopped(activity: Activity) {}
    override fun onActivityPostStopped(activity: Activity) {}

    override fun onActivityPreDestroyed(activity: Activity) {}
    override fun onActivityPostDestroyed(activity: Activity) {}

    override fun onActivityPostPaused(activity: Activity) {}
}
