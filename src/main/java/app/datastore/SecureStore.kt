/*
 * Keeps strings encrypted with CipherUtil in the "SecurePrefs" SharedPreferences file. It rebuilds
 * SessionInfo and User objects from JSON stored under "si" and "cu". Every read, write and remove
 * calls initPreferences first, so the file opens on first use and needs the application to be set.
 * The cipher key is derived from the device model and cached in cachedKey.
 */
package app.datastore

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Base64
import app.device.CipherUtil
import app.braravo.BraraVoApp as MainApplication
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import com.braravo.core.models.SessionInfo
import com.braravo.core.models.User

internal object SecureStore {
    var securePreferences: SharedPreferences? = null

    fun initPreferences() {
        if (securePreferences == null) {
            val context = MainApplication.instance.application
            securePreferences = context!!.getSharedPreferences("SecurePrefs", Context.MODE_PRIVATE)
        }
    }

    /**
     * Encryption or storage failures are printed and swallowed, so the caller cannot tell whether
     * the value was written.
     */
    fun putEncrypted(key: String, unencryptedString: String) {
        initPreferences()
        try {
            val cipherUtil = CipherUtil.getInstance()
            val encryptionKey = encryptionKey
            val encrptedText =
                cipherUtil.encrypt(
                    encryptionKey,
                    unencryptedString
                )
            securePreferences!!.edit().putString(key, encrptedText).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getDecrypted(key: String): String? {
        initPreferences()
        // A missing key returns null without using the cipher, and a decryption failure also
        // returns null.
        val encryptedString = securePreferences!!.getString(key, null) ?: return null
        return try {
            val cipherUtil = CipherUtil.getInstance()
            val encryptionKey = encryptionKey
            cipherUtil.decrypt(
                encryptionKey,
                encryptedString
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun removeValue(key: String) {
        initPreferences()
        securePreferences!!.edit().remove(key).apply()
    }

    @JvmStatic
    val sessionInfo: SessionInfo?
        get() {
            val json = getDecrypted("si")
                ?: return null
            val result = SessionInfo()
            // JSON that is invalid, or that parses to null, throws here. Only a missing or
            // undecryptable value yields null.
            result.loadJson(BaseModel.gson.fromJson(json, JsonObject::class.java)!!)
            return result
        }

    @JvmStatic
    val currentUser: User?
      get() {
        val json = getDecrypted("cu")
          ?: return null
        val result = User()
        result.loadDartJson(BaseModel.gson.fromJson(json, JsonObject::class.java)!!)
        return result
      }

    /**
     * JvmName gives Java callers distinct names, because the sessionInfo and currentUser
     * properties already generate getSessionInfo and getCurrentUser getters.
     */
    @JvmName("sessionInfoOrNull")
    fun getSessionInfo(): SessionInfo? = sessionInfo

    @JvmName("currentUserOrNull")
    fun getCurrentUser(): User? = currentUser

    fun removeCurrentUser() = removeValue("cu")

    fun removeCurrentSession() = removeValue("si")

    fun getDecryptedOrNull(key: String): String? = getDecrypted(key)

    /**
     * Once set, from outside or by encryptionKey, this value is returned unchanged as the key.
     */
    var cachedKey: String? = null
    private val encryptionKey: String
        get() {
            cachedKey?.let { return it }
            val str = "Talkbox@" + Build.MODEL
            // The text is cut or padded with underscores to exactly 32 characters. For example,
            // "Talkbox@" plus a 10-character model is 18 characters and gets 14 underscores.
            val ljust = if (str.length > 32) {
                str.substring(0, 32)
            } else {
                StringBuilder(str).apply {
                    while (length < 32) {
                        append("_")
                    }
                }.toString()
            }
            val bytes = ljust.toByteArray(Charsets.UTF_8)
            // The key handed to CipherUtil is the Base64 text of those bytes, not the raw bytes.
            // For 32 ASCII bytes that is 44 characters, and NO_WRAP leaves out the trailing
            // newline.
            val encodedKey: ByteArray = Base64.encode(bytes, Base64.NO_WRAP)
            val keyString = String(encodedKey, Charsets.UTF_8)
            cachedKey = keyString
            return keyString
        }
}
