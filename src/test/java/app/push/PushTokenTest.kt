package app.push

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import net.braravo.app.FirebaseMessaging
import net.braravo.app.Program
import net.braravo.app.Program.Companion.PUSH
import net.braravo.app.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J13: the push token and topics on the firebase-messaging channel. */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest {
    private fun newToken(token: String) = Robolectric.buildService(FirebaseMessaging::class.java).create().get().onNewToken(token)

    @Test
    fun aNewTokenIsStoredAndAnswered() {
        val p = Program.start()
        newToken("tok-1")
        assertEquals("tok-1", p.value(PUSH, "getFcmToken"))
    }

    /** Without Play services here, Firebase confirms no topic. */
    @Test
    fun firebaseIsAskedForTopics() {
        val p = Program.start()
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setProjectId("braravo-test")
                .setApplicationId("1:123456789012:android:0123456789abcdef").setGcmSenderId("123456789012")
                .setApiKey("AIzaSyA-0123456789abcdefghijklmnopqrstu").build())
        }
        // A missing topic is an empty name, which Firebase refuses.
        assertEquals("topic_error", p.call(PUSH, "subscribeToTopic").errorCode)
        // A named topic waits in Firebase's queue for Google's servers.
        p.dart.callFromDart(PUSH, "subscribeToTopic", "news")
        p.dart.callFromDart(PUSH, "unsubscribeFromTopic", "news")
        val queue = FirebaseApp.getInstance().applicationContext.getSharedPreferences("com.google.android.gms.appid", 0)
        await { queue.getString("topic_operation_queue", "")!!.split(",").filter { it.isNotEmpty() } == listOf("S!news", "U!news") }
    }
}
