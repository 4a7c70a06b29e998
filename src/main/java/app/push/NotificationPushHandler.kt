/*
 * Turns a generic push into a system notification, but only while the app is not visible to the
 * user. It takes the body from the HTML androidBody, or from the plain body when that is blank. It
 * then styles the notification from the attachments: a big picture for an image URL, no added
 * style for audio or video, and a big text layout when the push has a description. A push with
 * neither an Android app id nor a direct link is dropped. The notification tap opens the intent
 * from IntentFactory.createStoreIntent.
 */
package app.push

import android.app.Application
import android.app.NotificationManager
import android.graphics.Bitmap
import android.text.Html
import android.util.Log
import app.db.StringUtils
import app.push.notify.PushNotifier
import androidx.core.app.NotificationCompat.BigPictureStyle
import androidx.core.app.NotificationCompat.BigTextStyle
import app.braravo.BraraVoAppHolder
import app.device.BitmapLoader
import com.braravo.core.services.push.models.PushData

class NotificationPushHandler : NotificationIntents() {
    fun handleNotificationPush(
        data: PushData,
        application: Application
    ): Boolean {
        Log.d("PushService.groupcall", "===========>push attachments: " + data.attachments)
        Log.d("PushService.groupcall", "===========>push context: " + application)

        if (BraraVoAppHolder.getInstance().isVisibleToUser()) {
            Log.d("PushService.groupcall", "===========>push Error: not show when app visiable")
            return false
        }

        var body: CharSequence? = null
        val androidBody = data.androidBody
        // A blank androidBody falls back to data.body, which may itself be null; Html.fromHtml
        // renders the markup into styled text.
        body = if (androidBody != null && !StringUtils.isBlank(androidBody)) {
            Html.fromHtml(data.androidBody)
        } else {
            data.body
        }

        val styleBefore = data.style
        data.attachments?.let {
            Log.d("PushService.groupcall", "===========>push attachments image: " + (it.image))

            if (!it.image.isNullOrEmpty()) {
                Log.d(
                    "PushService.groupcall",
                    "====[]=======>push attachments.image != null && attachments.image != ''"
                )

                val bigImageStyle = BigPictureStyle()

                // The image URL feeds both the expanded picture and, through makeCircle, the large
                // icon, while the expanded view's own large icon is set to the default bitmap.
                val image: Bitmap = BitmapLoader.getInstance().downloadBitmap(it.image!!)
                data.largeIcon = (BitmapLoader.getInstance().makeCircle(it.image!!))

                bigImageStyle.bigLargeIcon(PushNotifier.getDefaultBitmap())
                bigImageStyle.bigPicture(image)
                if (data.hasDescription) {
                    // With a description the summary shows the subtitle above the italic body and
                    // the collapsed text becomes just the subtitle; e.g. subtitle "Sale" and body
                    // "50% off" give summary "Sale <br/> <i>50% off</i>" and body "Sale".
                    val summary = data.subtitle + " <br/> <i>" + body.toString() + "</i>"
                    bigImageStyle.setBigContentTitle(data.title)
                    bigImageStyle.setSummaryText(Html.fromHtml(summary))


                    body = data.subtitle
                } else {
                    bigImageStyle.setBigContentTitle(data.title)
                    bigImageStyle.setSummaryText(body)
                }

                data.style = (bigImageStyle)
            } else if (it.audio != "" || it.video != "") {
            } else if (data.hasDescription) {
                val bigTextStyle = BigTextStyle()
                bigTextStyle.bigText(Html.fromHtml(data.subtitle + " <br/> <i>" + body.toString() + "</i>"))
                // Here the collapsed text becomes "subtitle: body" while the expanded text shows
                // the subtitle and the italic body on separate lines.
                body = data.subtitle + ": " + body
                data.style = bigTextStyle
            }
        }

        val directLink = data.data?.androidAppDirectLink?:""

        val appId = data.data?.androidAppId?:""
        // This check comes after the styling, so an image may already have been downloaded for a
        // push that is then dropped.
        if (appId == "" && directLink == "") {
            return false
        }

        // This runs after the attachment block, and with hasDescription it applies only when that
        // block set no style.
        if (data.hasDescription && data.style === styleBefore) {
            Log.d(
                "PushService.groupcall",
                "===========>push hasDescription: " + data.hasDescription
            )

            val bigTextStyle = BigTextStyle()
            bigTextStyle.bigText(Html.fromHtml("<b>" + data.subtitle + "</b> <br/> <i>" + body.toString() + "</i>"))
            // No separator is inserted, so subtitle "Sale" and body "50% off" become
            // "<b>Sale</b>50% off".
            body = "<b>" + data.subtitle + "</b>" + body

            data.style = (bigTextStyle)
        }

        // The notification id comes from PushNotifier.nextNotificationId and is separate from the
        // PendingIntent, whose request code is always 0.
        val pushId = PushNotifier.nextNotificationId()
        val title = data.title
        val intent = NotificationIntents.IntentFactory.createStoreIntent(appId, directLink, application)

        // The channel name defaults to "Other" when the push names none, and importance is always
        // the maximum level.
        PushNotifier.showNotification(
            pushId,
            title,
            body,
            null,
            intent,
            null,
            true,
            ongoing = false,
            alertOnce = false,
            (data.channelName ?: "Other"),
            NotificationManager.IMPORTANCE_MAX,
            0,
            data.style,
            data.groupId,
            isGroup = false,
            null,
            data.largeIcon,
            null,
            data.notificationSetting,
            null
        )

        return true
    }
}
