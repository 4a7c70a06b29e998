/*
 * Turns an incoming push into a local app-update notification and returns true. It logs the push
 * attachments and the installed package details, then rewrites the push's title and body from
 * localized templates. It posts a notification whose intent comes from
 * IntentFactory.createStoreIntent. The PushData object is changed in place, so after the call its
 * title, body, style and launchUrl hold the update text.
 */
package app.push

import android.app.Application
import android.content.pm.PackageManager
import android.text.Html
import android.util.Log
import app.device.formatPlaceholders
import androidx.core.app.NotificationCompat.BigTextStyle
import app.push.notify.PushNotifier
import com.braravo.core.services.push.models.PushData

class AppUpdatePushHandler : NotificationIntents() {


    fun handle(data: PushData, application: Application): Boolean {
        Log.d("PushService.groupcall", "===========>push attachments: ${data.attachments}")

        Log.d(
            "PushService.groupcall",
            "===========>push context: $application"
        )

        val packageInfo = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_ACTIVITIES)

        Log.d(
            "PushService.groupcall",
            "===========>push PackageName = ${packageInfo.packageName}\n" +
                    "VersionCode = ${packageInfo.versionCode}\n" +
                    "VersionName = ${packageInfo.versionName}"
        )
        // A missing payload or link falls back to an empty string, which is both passed to
        // createStoreIntent and stored as launchUrl.
        val androidAppDirectLink = data.data?.androidAppDirectLink ?: ""

        val androidAppVersion = data.data?.androidAppVersion ?: ""
        data.title = "<span >${formatPlaceholders("notification.updateApp.title", null)}</span> ⚙️"
        // An empty version picks the noVer template; a version such as 2.3 is passed as the single
        // placeholder argument "<b>2.3</b>".
        data.body = if (androidAppVersion =="") {
            formatPlaceholders("notification.updateApp.content.noVer", null)
        } else {
            formatPlaceholders("notification.updateApp.content.ver",  listOf("<b>$androidAppVersion</b>"))
        }
        val bigStyle = BigTextStyle()
        // The body may contain markup such as the bold version, so it is parsed as HTML before
        // becoming the expanded text.
        bigStyle.bigText(Html.fromHtml(data.body))
        data.style = bigStyle
        data.launchUrl = androidAppDirectLink

        PushNotifier.showNotification(
            id = PushNotifier.nextNotificationId(),
            title = Html.fromHtml(data.title),
            text = Html.fromHtml(data.body),
            intent = IntentFactory.createStoreIntent(
                application.packageName, androidAppDirectLink,
                application
            ),
            autoCancel = true,
            ongoing = false,
            channelName = data.channelName ?: "Other",
            priority = 0,
            style = data.style,
            groupId = data.groupId,
            largeIcon = data.largeIcon,
            pushSetting = data.notificationSetting
        )

        // Reaching this line always yields true; any exception from the package lookup or notifier
        // propagates instead.
        return true

    }

}
