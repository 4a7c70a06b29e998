/*
 * Drives the call channel as Dart does, through the program's Dart bridge, against a chat server
 * on a free port, and watches the shadowed vibrator and audio manager. The ringtone's vibration
 * must follow ringer-mode changes made while it plays and the mode it starts in, and the ringback
 * tone must never vibrate. An offered call then takes the Bluetooth SCO headset and leaves it when
 * a wired headset is plugged in. The partner's endCall then returns the audio mode to normal and
 * leaves no current call.
 */
package app.call

import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Vibrator
import app.channels2.CallChannelHandler
import net.braravo.app.Program
import net.braravo.app.await
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import server.ChatServer

/** J12, J23: Dart's tones vibrate by the ringer mode; a call's audio goes to the headset there is. */
@RunWith(RobolectricTestRunner::class)
class AudioTest {
    private val app = RuntimeEnvironment.getApplication()
    private val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))

    /**
     * Replaces the shadow's output devices with a single device of the given type, so each call
     * sets the only headset present.
     */
    private fun headset(type: Int) = shadowOf(audio).setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(type).build()))

    /**
     * Sets the ringer mode and also broadcasts RINGER_MODE_CHANGED_ACTION by hand, so that
     * receivers hear of the change before the vibrator is checked.
     */
    private fun ringer(mode: Int) {
        audio.ringerMode = mode
        app.sendBroadcast(Intent(AudioManager.RINGER_MODE_CHANGED_ACTION))
        await { true }
    }

    @Test
    fun tonesVibrateByRingerModeAndCallAudioFollowsTheHeadset() {
        // Port 0 lets the server take any free port; use closes the server when the block ends,
        // also when an assertion fails.
        ChatServer.start(0).use { server ->
            val p = signedIn(server)
            p.dart.callFromDart(Program.CALLS, "playRingtone", null)
            // The handler's ringtone field is non-null while the ringtone plays, so this waits for
            // playback to start before the vibrator is checked.
            await { CallChannelHandler.ringtone != null }
            assertTrue(vibrator.isVibrating)
            // silenced, the ringtone stops vibrating until the ringer is turned up again
            ringer(AudioManager.RINGER_MODE_SILENT)
            assertFalse(vibrator.isVibrating)
            ringer(AudioManager.RINGER_MODE_NORMAL)
            assertTrue(vibrator.isVibrating)
            p.dart.callFromDart(Program.CALLS, "stopRingtone", null)
            await { CallChannelHandler.ringtone == null }
            assertFalse(vibrator.isVibrating)
            // started silent, it does not vibrate
            ringer(AudioManager.RINGER_MODE_SILENT)
            p.dart.callFromDart(Program.CALLS, "playRingtone", null)
            await { CallChannelHandler.ringtone != null }
            // The ringer is already silent when the ringtone starts, so it must not vibrate from
            // the outset.
            assertFalse(vibrator.isVibrating)
            p.dart.callFromDart(Program.CALLS, "stopRingtone", null)
            ringer(AudioManager.RINGER_MODE_NORMAL)

            // the ringback tone never vibrates
            p.dart.callFromDart(Program.CALLS, "playRingBackTone", null)
            await { CallChannelHandler.ringBackTone != null }
            assertFalse(vibrator.isVibrating)
            // stopRingtone also ends the ringback tone, as the await below checks.
            p.dart.callFromDart(Program.CALLS, "stopRingtone", null)
            await { CallChannelHandler.ringBackTone == null }

            // a ringing call takes the Bluetooth headset, then the wired one plugged in
            headset(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)
            offer(server, "audio-1")
            // All three must hold: the call is active, SCO is on for the Bluetooth headset, and
            // the audio mode is MODE_IN_COMMUNICATION.
            await { CallService.getActiveCall("audio-1") != null && audio.isBluetoothScoOn && audio.mode == AudioManager.MODE_IN_COMMUNICATION }
            headset(AudioDeviceInfo.TYPE_WIRED_HEADSET)
            // A "state" extra of 1 on ACTION_HEADSET_PLUG reports a headset plugged in; the app
            // must then turn SCO off.
            app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
            await { !audio.isBluetoothScoOn }

            // cancelled, the call gives the mode back
            signal(server, body("audio-1", "endCall"))
            await { audio.mode == AudioManager.MODE_NORMAL }
            assertNull(CallService.getCurrentCall())
            // Signing out ends any call and clears the user before the next test.
            signOut(p)
        }
    }
}
