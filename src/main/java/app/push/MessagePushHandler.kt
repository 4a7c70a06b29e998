/*
 * Turns chat message pushes into one notification per conversation, kept in the shared
 * PushNotifier.groups map under the conversation id string. handlePushEvent dispatches on the
 * event code. A new message goes through showMessageNotification, which gets its text from
 * buildMessageText and stores the push newest first. An edit rewrites the stored body, and a
 * deletion removes pushes from the group. Edits and deletions repost through
 * updateSummaryNotification, which rebuilds the same inbox layout but always alerts once, and
 * onNotification drops map entries for a notification id.
 */
package app.push

import android.app.Application
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import app.chat.AuthService
import app.chat.ConversationCrypto
import app.chat.ConversationService
import app.chat.DataSource
import app.device.EmoticonReplacer
import app.device.MentionParser
import app.device.StringFormatter
import app.braravo.BraraVoApp as ChatApp
import app.push.notify.NotificationGroup
import app.push.notify.PushNotifier
import com.braravo.core.models.EncryptMode
import com.braravo.core.services.push.models.PushData
import java.util.Calendar

class MessagePushHandler : NotificationIntents() {

    /**
     * Removes every group whose notificationId matches. filter builds a separate map first, so
     * removing from PushNotifier.groups inside the loop never changes the map being iterated.
     */
    override fun onNotification(context: Context, notificationId: Int) {
        val notifications = PushNotifier.groups.filter {
            it.value.notificationId == notificationId
        };
        for ((key, value) in notifications.entries) {
            PushNotifier.groups.remove(key);
        }
    }
    /**
     * Returns the HTML text for one message. It returns null when the conversation id is missing,
     * and pushData.body when anything throws, including a null pushData.data hitting the !! below.
     */
    fun buildMessageText(pushData: PushData): String? {
        try {
            val notificationData = pushData.data!!
            val settings =  PushNotifier.getSetting()
            var encryptType = notificationData.encryptType ?: 0
            var message = notificationData.message
            val convType = notificationData.convType
            var mentionedMe = false
            val conversationId = notificationData.conversationId
            conversationId?: return null

            // The preview setting is checked before decryption, so with previews off the message
            // is never decrypted and only the generic placeholder is returned.
            if (!settings.pushDevice.chat.previewMessage) {
                return StringFormatter.formatPlaceholders("notification.newMessage", null)
            }

            // Only non-empty E2EE_LITE messages are decrypted, using the conversation key. A
            // failure sets message to null, so the placeholder branch at the end is used rather
            // than the encrypted text.
            if (encryptType == EncryptMode.E2EE_LITE.mode && !message.isNullOrEmpty()) {
                try {
                    Log.d("PushService.groupcall","====>decryptMessage start decryptString")
                    val decryptionKey = ConversationCrypto.getConversationKey(conversationId, false);
                    message = ConversationCrypto.crypto.decryptString(decryptionKey, message)
                    Log.d("PushService.groupcall","====>decryptMessage stringDecrypted")
                } catch (e:Exception){
                    Log.d("PushService.groupcall","========decryptString: error${e}")
                    e.printStackTrace()
                    message = null
                }
            }

            val sender = notificationData.sender
            val shortName = sender?.shortName ?: "Unknown"
            // The bold tag is added outside htmlEncode, so the name keeps its markup while the
            // message text is escaped.
            val boldShortName = "<b>${shortName}</b>"

            if (!message.isNullOrEmpty()) {
                var text = EmoticonReplacer.replaceEmoticons(message)
                val result = MentionParser.parseMentions(text)

                // Mentions are resolved only when the parser returns non-empty text and a current
                // user exists. mentionedMe is true when the parsed payload holds that user's
                // serverId, and text takes the parsed form.
                if (result.owner.isNotEmpty()) {
                    val currentUser = AuthService.currentUser
                    if (currentUser != null) {
                        mentionedMe = result.payload.contains(currentUser.serverId)
                        text = result.owner
                    }
                }
                // convType 2 prefixes the sender, giving 'notification.mention' with the bold name
                // when the user was mentioned and otherwise '<b>Ann</b>: text'. Other types show
                // only the escaped text, because showMessageNotification puts the sender in the
                // title.
                if (convType == 2) {
                    text = if(mentionedMe){
                        "${StringFormatter.formatPlaceholders("notification.mention", listOf(boldShortName))}: ${TextUtils.htmlEncode(text)}"
                    }else{
                        "${boldShortName}: ${TextUtils.htmlEncode(text)}"
                    }
                } else {
                    text = TextUtils.htmlEncode(text)
                }
                return text
            }

            // Empty or undecryptable messages fall back to a placeholder that names the sender
            // only for convType 2.
            return if (convType != 2) {
                StringFormatter.formatPlaceholders("notification.newMessage", null)
            } else {
                StringFormatter.formatPlaceholders("notification.sendNewMessage", listOf(boldShortName))
            }
        }catch (e: Exception) {
            Log.e("PushService.groupcall", "====>decryptMessage exception: ${e}")
            e.printStackTrace()
            return pushData.body
        }
    }
    /**
     * Returns true only for a shown new message (7) or an edit found in its group (8). Deletions,
     * unknown events, a missing group, a visible app and exceptions all return false.
     */
    fun handlePushEvent(pushData: PushData, context: Application) : Boolean {
        val notificationData = pushData.data ?: return false;

        if (ChatApp.instance.isVisibleToUser()) {
            Log.d("PushService.groupcall", "===========>push Error: not show when app visiable")
            return false
        }
        try {
            Log.d("PushService.groupcall", "====>pushNewMessageNotification START")
            val conversationId = notificationData.conversationId ?: return false
            val messageId = notificationData.messageId ?: return false
            // event 7: new message, 8: updated message, 11: deleted messages
            if (pushData.event == 7) {
                val conversation = ConversationService.getConversation(
                    conversationId,
                    DataSource.LocalOnly
                ).get()

                showMessageNotification(pushData, context);
                return true;
            }
            else if (pushData.event == 8){
                // An edit changes only the matching stored push. When the conversation has no
                // group, control falls through to the final return false.
                val groups = PushNotifier.groups
                var pushGroup =
                    groups[conversationId.toString()] as NotificationGroup?
                if (pushGroup != null) {
                    // find push data by messageId
                    var index = -1;
                    for ((i, p) in pushGroup.pushes.withIndex()) {
                        val data = p.data;
                        if (data != null && data.messageId != null && data.messageId == messageId) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        val p = pushGroup.pushes[index];
                        // The stored entry keeps its title and other fields; only its body is
                        // rebuilt, from the incoming edit push.
                        p.body = buildMessageText(pushData)
                        pushGroup.pushes[index] = p;
                        updateSummaryNotification(pushGroup);
                        return true;
                    }
                    return false
                }
            } else if (pushData.event == 11) {
                Log.d("PushService.groupcall","====>pushNewMessageNotification DELETE_MESSAGE: ${notificationData}")
                val groups = PushNotifier.groups
                var pushGroup =
                    groups[conversationId.toString()] as NotificationGroup?
                if (pushGroup != null) {
                    val notificationId = pushGroup.notificationId;
                    val allMessages = pushGroup.pushes
                    // A push is deleted when its messageId appears in messageIds; a null
                    // messageIds list matches nothing.
                    val deleteNotifications=  allMessages.filter { push -> notificationData.messageIds?.contains(push.data?.messageId) ?: false }

                    for (deleteMsg in deleteNotifications) {
                        Log.d("PushService.groupcall","====>pushNewMessageNotification deleteMsg: ${deleteMsg.data?.messageId.toString()}")
                        allMessages.remove(deleteMsg);
                    }

                    Log.d("PushService.groupcall","====>pushNewMessageNotification messages.size: ${allMessages.size}")
                    // When the last message goes, the notification is cancelled and the
                    // conversation's entry is cleared, so a later message starts a new group with
                    // a new id.
                    if(allMessages.size == 0){
                        PushNotifier.cancelNotification(notificationId, false);
                        onNotification(context, notificationId);
                        groups.remove(conversationId.toString());
                        return false

                    } else {
                        // Otherwise the remaining pushes, still newest first, are reposted without
                        // alerting again.
                        pushGroup.pushes = allMessages;
                        groups[conversationId.toString()] =
                            pushGroup
                        updateSummaryNotification(pushGroup)
                        return false
                    }

                }
            }
        } catch (e: Exception) {
            Log.e("PushService.groupcall","====>pushNewMessageNotification exception: ${e}")
            e.printStackTrace()
            return false
        }
        return false
    }

    /**
     * Does nothing when data, conversation id or the built text is null, or when the push is
     * already stored; otherwise it files the push and posts the group notification.
     */
    fun showMessageNotification(pushData: PushData, context: Application) {
        val notificationData = pushData.data ?: return
        val conversationId = notificationData.conversationId ?: return


        val message = buildMessageText(pushData)
        val convType = notificationData.convType

        if (message == null) {
            Log.d("PushService.groupcall","====>pushNewMessageNotification FAIL - ERROR: message is null")
            return
        }
        // For convType 2 the push keeps its own title, since the sender is in the body. For other
        // types the sender's short name, possibly null, becomes the title.
        pushData.title = if(convType == 2) pushData.title else notificationData.sender?.shortName
        pushData.body = message
        pushData.replaceCodes()

        val groups = PushNotifier.groups
        var pushGroup =
            groups[conversationId.toString()] as NotificationGroup?
        if (pushGroup == null) {

            val notifiationId = PushNotifier.nextNotificationId();
            Log.d("PushService.groupcall","===========>pushNewMessageNotification create new PushNotificationGroup")
            // The pending intent is created once, from the first push's launchUrl, and reused for
            // every later push in this group.
            pushGroup = NotificationGroup(
                groupId = conversationId.toString(),
                notificationId =  notifiationId,
                pushes =  mutableListOf<PushData>(),
                pendingIntent = NotificationIntents.IntentFactory.createContentIntent(
                    notifiationId, pushData.launchUrl, context
                )
            )
        }
        // A push equal to one already stored is ignored, so a duplicate delivery reposts nothing.
        if (pushGroup.pushes.contains(pushData)) {
            Log.d("PushService.groupcall","===========>pushNewMessageNotification FAIL - ERROR: Duplicate message: ${pushData.data?.messageId}")
            return;
        }

        pushGroup.pushes.add(0, pushData)
        groups[conversationId.toString()]= pushGroup
        Log.d("PushService.groupcall", " ${pushGroup.pushes.size}");
        val allMessages = pushGroup.pushes
        var senderDisplayName: String? = null
        var style: NotificationCompat.InboxStyle? = null
        // A single message is shown plainly. From two messages on, an inbox style lists each body
        // newest first with a count summary, and the conversation id string is passed as the group
        // value.
        if(allMessages.size > 1){
            senderDisplayName = pushGroup.groupId
            style = NotificationCompat.InboxStyle().run {
                allMessages.forEach {push ->
                    val htmlText =  Html.fromHtml(push.body)
                    if (htmlText != null) {
                        addLine(htmlText)
                    }

                }
                setSummaryText(StringFormatter.formatPlaceholders("notification.totalNewMessage", listOf("${allMessages.size}")))
            }
        }

        if (!pushGroup.pushes.isEmpty()) {
            val p = pushGroup.pushes.first()

            // refresh the group timestamp only when the last update is older than 2 seconds
            val timestamp = Calendar.getInstance().getTimeInMillis();
            var notifiCationOnly = false;
            // Alerting is allowed only when more than 2000 ms have passed since the group's last
            // refresh. Example: after a refresh at t=10000, a push at 11500 gives 1500, so
            // alertOnce is true and the timestamp stays 10000. A push at 12100 gives 2100, so it
            // alerts and moves the timestamp.
            if (timestamp - pushGroup.timestamp > 2_000) {
                pushGroup.timestamp = timestamp;
            } else {
                notifiCationOnly = true;
            }
            Log.d("PushService.groupcall","====>pushNewMessageNotification createNotification")
            // Shows the newest push's title and body under the group's id, so each post replaces
            // the conversation's previous notification.
            PushNotifier.showNotification(
                pushGroup.notificationId,
                p.title,
                Html.fromHtml(p.body),
                null,
                pushGroup.pendingIntent,
                null,
                false,
                ongoing = false,
                alertOnce = notifiCationOnly,
                pushData.channelName ?: "Other",
                4,
                2,
                style,
                senderDisplayName,
                isGroup = false,
                null,
                p.largeIcon,
                null,
                pushData.notificationSetting,
                null
            );
        }
    }
    companion object {
        /**
         * Reposts under the group's existing id, alerting only once. The channel
         * falls back to "Messages" here, not "Other".
         */
        fun updateSummaryNotification(pushGroup: NotificationGroup) {
            val notifications = pushGroup.pushes;
            var style: NotificationCompat.InboxStyle? = null
            var senderDisplayName:String? = null;
            // Mirrors showMessageNotification: one push shows plainly, while more get an inbox
            // list and a count.
            if(notifications.size > 1){
                senderDisplayName = pushGroup.groupId;
                style = NotificationCompat.InboxStyle().run {
                    notifications.forEach {push ->
                        val htmlText =  Html.fromHtml(push.body)
                        if (htmlText != null) {
                            addLine(htmlText)
                        }
                    }
                    setSummaryText(StringFormatter.formatPlaceholders("notification.totalNewMessage", listOf("${notifications.size}")))
                }
            }
            // An empty group posts nothing here; handlePushEvent cancels that case itself instead
            // of calling this.
            if (!pushGroup.pushes.isEmpty()) {
                val p = pushGroup.pushes.first()
                PushNotifier.showNotification(
                    pushGroup.notificationId,
                    p.title,
                    Html.fromHtml(p.body),
                    null,
                    pushGroup.pendingIntent,
                    null,
                    false,
                    ongoing = false,
                    alertOnce = true,
                    p.channelName ?: "Messages",
                    4,
                    2,
                    style,
                    senderDisplayName,
                    isGroup = false,
                    null,
                    p.largeIcon,
                    null,
                    p.notificationSetting,
                    null
                )
            }
        }
    }
}
