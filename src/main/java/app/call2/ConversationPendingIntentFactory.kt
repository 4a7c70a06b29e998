/*
 * Builds a PendingIntent that opens a conversation through a VIEW deep link keyed by its server
 * id. The transform's input becomes the PendingIntent request code, and requestCode travels as the
 * notificationId extra.
 */
package app.call2

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.actions.Transform
import app.braravo.EnvironmentConfig
import com.braravo.core.models.Conversation

class ConversationPendingIntentFactory(
    private val application: Application,
    private val conversation: Conversation,
    private val requestCode: Int
) : Transform {

    override fun invoke(value: Any): Any {
        var i = value as Int
        val convId = conversation.serverId
        // NEW_TASK is needed to start an activity from a non-activity context; SINGLE_TOP reuses
        // an existing top instance.
        val intent = Intent("android.intent.action.VIEW").apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            setPackage("com.example.messenger")

            var env = EnvironmentConfig.getEnvironment()
            var config = EnvironmentConfig.configsByEnvironment[env]!!

            setData(Uri.parse("https://messenger.example/chat/$convId"))
            putExtra("notificationId", requestCode)
        }

        return PendingIntent.getActivity(
            application,
            i,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12 and later require an explicit mutability flag; UPDATE_CURRENT makes a
                // matching earlier PendingIntent take these extras.
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

    }

}
