package lockscreen

import android.app.Activity

/** Shows an activity over the lock screen (API 27 and later). */
object LockScreenHelper {
    fun showWhenLocked(activity: Activity) = activity.setShowWhenLocked(true)
}

/** Turns the screen on when an activity comes up (API 27 and later). */
object ScreenHelper {
    fun turnScreenOn(activity: Activity) = activity.setTurnScreenOn(true)
}
