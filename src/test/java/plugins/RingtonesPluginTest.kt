/*
 * Exercises the ringtones plugin against MediaProvider, which holds one internal alarm sound with
 * id 1. One test lists sounds by type, reads the default ringtone uri, and sets the default alarm,
 * checking it through RingtoneManager. It then picks a sound by feeding a result to the picker
 * activity the plugin starts. The other test checks the error replies for missing arguments and
 * for picking with no activity attached.
 */
package plugins

import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J30: ringtones are listed, their defaults got and set, and one picked, through the ringtones plugin. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RingtonesPluginTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var dart: Dart
    /**
     * The content uri of the seeded row: the internal audio uri followed by its id.
     */
    private val beep = Uri.parse("content://media/internal/audio/media/1")

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        // Internal audio uris land in MediaProvider's internal_audio table. is_alarm 1 makes this
        // row an alarm sound, and the ringtone flag stays at its default 0.
        context.contentResolver.insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, ContentValues().apply {
            put("_id", 1)
            put("title", "Beep")
            put("title_key", "beep")
            put("_data", "/system/media/audio/alarms/beep.ogg")
            put("is_alarm", 1)
        })
        dart = Dart(context)
    }

    private fun call(method: String, args: Any? = null) = dart.call("ringtones", method, args)

    @Test
    fun listsGetsSetsAndPicksRingtones() {
        // withMetadata adds the title and file path next to each uri.
        val alarms = call("listRingtones", mapOf("type" to "alarm", "withMetadata" to true)).value
        assertEquals(listOf(mapOf("uri" to "$beep", "title" to "Beep", "data" to "/system/media/audio/alarms/beep.ogg")), alarms)
        // No row is flagged as a ringtone, so that list is empty.
        assertEquals(emptyList<Any>(), call("listRingtones", mapOf("type" to "ringtone")).value)

        // The default is reported as the settings uri for the type, not as a media uri.
        assertEquals("content://settings/system/ringtone", call("getDefaultRingtone", mapOf("type" to "ringtone")).value)
        call("setDefaultRingtone", mapOf("type" to "alarm", "ringtoneUri" to "$beep"))
        // Read back through the platform rather than through the plugin.
        assertEquals(beep, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        dart.engine.attachToActivity(activity)
        // Not awaited, since the reply waits for the picker's result.
        val pick = dart.engine.dartExecutor.callFromDart("ringtones", "pickRingtone", mapOf("type" to "alarm"))
        // Runs the main looper until the picker intent has been started.
        await { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
        assertFalse(pick.done)
        // The result comes back under the request code the picker was started with, and it
        // completes the call with the picked uri as a string.
        dart.engine.onActivityResult(picker.requestCode, Activity.RESULT_OK, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, beep))
        assertEquals("$beep", pick.value)
    }

    @Test
    fun missingArgumentsAndNoActivityAreErrors() {
        // Missing types are answered with the error code flutter_contacts_error.
        assertEquals("flutter_contacts_error", call("getDefaultRingtone", emptyMap<String, Any>()).errorCode)
        assertEquals("flutter_contacts_error", call("playRingtone", emptyMap<String, Any>()).errorCode)
        // No activity is attached in this test.
        assertEquals("No activity available", call("pickRingtone", mapOf("type" to "alarm")).errorMessage)
    }
}
