/*
 * Checks that the lifecycle tracker, registered as the application's activity callbacks, reports
 * the visibility and state of the app as a whole, not of each activity. Two activities are started
 * and then stopped in turn. Visibility listeners record (visible, first) pairs, state listeners
 * record state names, and both lists are compared once the last activity has stopped.
 */
package app.braravo

import android.app.Activity
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityLifecycleTrackerTest {
    class MainActivity : Activity()
    class OtherActivity : Activity()

    @Test
    fun reportsWholeAppVisibilityAndState() {
        /**
         * The tracker is registered before any activity is built, so it sees the first resume that
         * gives the (true, true) report.
         */
        val tracker = ActivityLifecycleTracker()
        (RuntimeEnvironment.getApplication() as Application).registerActivityLifecycleCallbacks(tracker)
        val visibility = mutableListOf<Pair<Boolean, Boolean>>()
        val states = mutableListOf<String>()
        tracker.visibilityListeners.add { visible, first -> visibility.add(visible to first) }
        tracker.stateListeners.add { states.add(it) }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Moving to a second activity keeps the app visible: no visibility change.
        val other = Robolectric.buildActivity(OtherActivity::class.java).setup()
        main.pause().stop()
        /**
         * The first activity has stopped, but the second is still started, so the only report is
         * still the first one.
         */
        assertEquals(listOf(true to true), visibility)
        other.pause().stop()

        /**
         * Only when the last started activity stops does the app turn invisible, reported as
         * (false, false).
         */
        assertEquals(listOf(true to true, false to false), visibility)
        /**
         * The last of these four state reports must also be what the tracker's lifecycleState
         * holds afterwards.
         */
        assertEquals(listOf("resumed", "resumed", "inactive", "paused"), states)
        assertEquals("paused", tracker.lifecycleState)
    }
}
