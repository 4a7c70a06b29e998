/*
 * Runs an incoming video call through the call activity's fragment, the way a user would. Two
 * cameras, a proximity sensor and support for the proximity wake-lock level are set up in the
 * shadows before the offer arrives. The activity intent the app starts is replayed into a built
 * CallActivity. Then comes the answer, the partner's ICE candidate, and the keep-alive service
 * with its wake lock. After that the mic, speaker and camera-switch buttons are used, a proximity
 * event arrives, and hang-up sends endCall, ends the call and has the service stop itself.
 */
package app.call

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.os.PowerManager
import android.view.View
import com.braravo.core.ui.call.CallActivity
import com.braravo.core.ui.call.CallKeepAliveService
import net.braravo.app.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import server.ChatServer

/** J22: the call screen of an incoming video call, its buttons, proximity and keep-alive service. */
@RunWith(RobolectricTestRunner::class)
class CallScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun screenAnswersTogglesSwitchesCameraAndHangsUp() {
        ChatServer.start(0).use { server ->
            val cameras = app.getSystemService(CameraManager::class.java)
            // One back camera "0" and one front camera "1", so switching the camera has a second
            // lens to go to.
            for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT)) {
                shadowOf(cameras).addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics().also { shadowOf(it).set(CameraCharacteristics.LENS_FACING, facing) })
            }
            val sensors = app.getSystemService(SensorManager::class.java)
            val proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY)
            shadowOf(sensors).addSensor(proximity)
            // Without this the shadow reports the proximity screen-off wake-lock level as
            // unsupported.
            shadowOf(app.getSystemService(PowerManager::class.java)).setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true)
            val p = signedIn(server)
            offer(server, "video-1", video = true)
            var intent: Intent? = null
            // Drains started activities from the shadow's queue and keeps the first as the
            // screen's intent; the await repeats until an activity has been started.
            await { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull()?.also { intent = it } != null }
            val screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get().fragment
            // Before answering, the waiting footer shows, and the video view shows because the
            // offer was for video.
            assertEquals(View.VISIBLE, screen.footerWaitingButtons.visibility)
            assertEquals(View.VISIBLE, screen.videoView.visibility)

            screen.btnAnswer.performClick()
            val call = CallService.getActiveCall("video-1")!!
            // The answer has gone to the server and the call is connecting; it reaches Connected
            // only after the partner's candidate below.
            await { sent(server, "answer").isNotEmpty() && call.isConnectedState }
            signal(server, body("video-1", "iceCandidate", "iceCandidate" to candidates()))
            await { call.status == CallState.Connected && screen.footerIncallButtons.visibility == View.VISIBLE }
            // Other started services are skipped until the keep-alive service's start turns up.
            val keepAlive = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == CallKeepAliveService::class.java.name }
            assertEquals(CallKeepAliveService.ACTION_START, keepAlive.action)
            // Robolectric does not run started services by itself, so the service is built from
            // the captured intent and given one start command.
            val service = Robolectric.buildService(CallKeepAliveService::class.java, keepAlive).create().startCommand(0, 1).get()
            assertTrue(CallKeepAliveService.wakeLock!!.isHeld)

            screen.btnMicToggle.performClick()
            assertFalse(call.localAudioTrack!!.enabled())
            val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val speaker = audio.isSpeakerphoneOn
            screen.btnSpeakerToggle.performClick()
            // Compared with the value read before the click, as the starting speaker state is not
            // fixed here.
            assertEquals(!speaker, audio.isSpeakerphoneOn)
            val capturer = call.videoCapturer
            screen.btnCameraRotate.performClick()
            // Switching the camera replaces the capturer object, so this compares identity with
            // the one held before the click.
            await { call.videoCapturer !== capturer }
            assertFalse(call.isLocalPending)
            // held at the ear, the screen is covered
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(floatArrayOf(0f)).build())
            await { screen.touchBarrier.visibility == View.VISIBLE }

            screen.btnHangup.performClick()
            await { sent(server, "endCall").isNotEmpty() }
            assertEquals(CallState.Ended, call.status)
            // Hang-up stops the keep-alive service from within the service itself.
            assertTrue(shadowOf(service).isStoppedBySelf)
            // single fails unless exactly one endCall signal carries this callId.
            assertNotNull(sent(server, "endCall").single { it.get("callId").asString == "video-1" })
            signOut(p)
        }
    }
}
