/*
 * Device helpers that read the application context afresh on each call and fall back to fixed
 * defaults when it is absent. getDeviceId instead combines the Android ID with SecureStore and
 * caches its result under "did". Text normalization and delayed scheduling need no context.
 */
package app.device

import android.app.KeyguardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import app.braravo.BraraVoApp
import app.datastore.SecureStore
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.Normalizer
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.math.roundToInt

object DeviceUtils {

    val context: Context? get() = BraraVoApp.instance.getContext()

    fun getColor(colorRes: Int): Int {
        return context?.getColor(colorRes) ?: 0
    }


    /**
     * For example, 10 dp at density 2.75 is 27.5, which rounds to 28; without a context the dp
     * value is returned unchanged.
     */
    fun dpToPx(dp: Int): Int {
        return context?.let {
            val density = it.resources.displayMetrics.density
            (dp * density).roundToInt()
        } ?: dp
    }

    fun getDrawable(resId: Int): Drawable? {
        return context?.getDrawable(resId)
    }

    /** No drawable for no id. */
    fun getDrawable(resId: Int?): Drawable? = resId?.let { getDrawable(it) }

    @get:JvmName("androidIdValue")
    val androidId: String get() = getAndroidId()

    fun getRawDeviceId(): String = getAndroidId()

    fun getAndroidId(): String {
        return context?.let { it ->
            val androidId: String = Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
            androidId
        } ?: "unknown"
    }

    @JvmStatic
    fun getDeviceId(): String {
        // The cached id is reused only when both session info and a stored id exist; otherwise a
        // new one is computed and stored.
        var fp = SecureStore.getSessionInfo()
        val didRef = SecureStore.getDecrypted("did")
        val did = didRef
        if (did != null && fp != null) return did

        val id = Settings.Secure.getString(context!!.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        // With session info: MD5 hex of Android ID and serial; otherwise Android ID plus a random UUID
        val idRef = buildString {
            if (fp != null) {
                val digest = try {
                    val md = MessageDigest.getInstance("MD5")
                    md.digest((id + Build.SERIAL).toByteArray(charset("UTF-8")))
                } catch (e: NoSuchAlgorithmException) {
                    throw RuntimeException("Huh, MD5 should be supported?", e)
                } catch (e: UnsupportedEncodingException) {
                    throw RuntimeException("Huh, UTF-8 should be supported?", e)
                }
                val sb = StringBuilder(digest.size * 2)
                for (i in digest.indices) {
                    // Masking maps the signed byte to 0..255 and the zero pad keeps two digits per
                    // byte, so -1 gives "ff", 10 gives "0a", and the whole digest gives 32
                    // characters.
                    val v = digest[i].toInt() and 0xff
                    if (v < 16) sb.append("0")
                    sb.append(Integer.toHexString(v))
                }
                append(sb.toString())
            }
            else {
                // Without session info the random UUID makes each call produce and store a new id.
                append(id)
                append("-")
                append(UUID.randomUUID().toString())
            }
        }

        val didFinal = idRef
        SecureStore.putEncrypted("did", didFinal)
        return didFinal
    }

    fun isPhoneCallActive(): Boolean {
        return try {
            // A missing context or service gives a null state and so false, as does any exception.
            val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val callState = tm?.callState
            callState == TelephonyManager.CALL_STATE_OFFHOOK ||
                    callState == TelephonyManager.CALL_STATE_RINGING
        } catch (e: Exception) {
            false
        }
    }

    fun isScreenLocked() : Boolean {
        // With no context the screen is treated as locked.
        val currentContext = context ?: return true
        val keyguardManager = currentContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isKeyguardLocked
    }

    val ColorTransparent = 0

    init {
        ColorDrawable(-2302756)
    }

    fun removeAccents(text: String): String {
        // NFD splits accented letters into a base letter plus a combining mark, so "é" becomes "e"
        // once the marks are removed.
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
        val pattern = "\\p{InCombiningDiacriticalMarks}+".toPattern()
        return pattern.matcher(normalized).replaceAll("")
    }

    /**
     * The action runs once after delayMs on the Timer's own thread and receives the timer and task
     * so it can cancel them; the returned timer lets the caller cancel earlier.
     */
    fun scheduleTask(delayMs: Long, action: (Timer, TimerTask) -> Any?): Timer {
        val timer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                action(timer, this)
            }
        }
        timer.schedule(timerTask, delayMs)
        return timer
    }
}
