package callbacks

import android.util.Log
import com.braravo.core.models.messages.Message

/** Kind 1: run once a message has been through decryption; logs whether it is readable now. */
class DecryptionCallback(val kind: Int, val message: Message) : Runnable {
    override fun run() {
        Log.v("E2EEService", "decryptMessage(): message ${message.serverId} (mode ${message.encryptMode}) decrypted = ${message.isDecrypted}")
    }
}
