/*
 * Builds the PendingIntents that notifications open. createContentIntent picks one of three
 * targets from launchUrl. A null URL opens the app's launcher activity, a URL starting with
 * "app-store" opens a store page, and any other URL opens MainActivity with the URL as data and as
 * an extra. createStoreIntent turns a package name into an Amazon, market or fallback URL and
 * wraps it in a view intent. Subclasses inherit onNotification, which does nothing here.
 */
package app.push

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import app.db.StringUtils
import app.braravo.BraraVoAppHolder

abstract class NotificationIntents {

    object IntentFactory {
        fun createContentIntent(pushId: Int, launchUrl: String?, application: Application): PendingIntent {

            var pendingIntent: PendingIntent
            // With no URL the intent only brings the launcher activity forward; the fixed request
            // code 1 and identical intent make every such notification resolve to the same
            // PendingIntent.
            if (launchUrl == null) {
                var intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.setPackage(application.packageName)

                pendingIntent = PendingIntent.getActivity(
                    application,
                    1,
                    intent,
                    if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                )

            } else if (StringUtils.startsWith(launchUrl, "app-store")) {
                val appPackageName = application.packageName // getPackageName() from Context or Activity objectex
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                // The web store URL is the fallback when the device checks in createStoreIntent
                // find no store link.
                pendingIntent = createStoreIntent(appPackageName, intent.data.toString(), application)
            } else {
                var intent: Intent = Intent(Intent.ACTION_MAIN)

                // The explicit class name targets MainActivity, and the action is replaced by
                // ActionTapNotification, so the activity receives that custom action with the URL
                // in both data and the launchUrl extra.
                intent.setClassName(application.packageName, application.packageName + ".MainActivity")
                intent.data = Uri.parse(launchUrl)
                intent.putExtra("launchUrl", launchUrl)
                intent.action = "ActionTapNotification"

                pendingIntent = PendingIntent.getActivity(
                    application,
                    pushId,
                    intent,
                    if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            return pendingIntent
        }

        fun createStoreIntent(appPackageName: String, url: String, application: Application): PendingIntent {
            var url = url
            // An empty package name skips every lookup and opens the given url unchanged;
            // NotificationPushHandler, for example, reaches this with an empty appId and a direct
            // link.
            if (appPackageName.length > 0) {
                if (Build.MANUFACTURER == "Amazon") {
                    url = "amzn://apps/android?p=$appPackageName"
                } else {
                    // return PlayStore
                    var hasPlayStore = false
                    val context = BraraVoAppHolder.getInstance().application

                    if (context != null) {
                        val pm: PackageManager = context.packageManager
                        // MATCH_UNINSTALLED_PACKAGES also lists packages removed with their data
                        // kept, so a store app in that state still counts as present.
                        val packages =
                            pm.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES)
                        for (packageInfo in packages) {
                            if (packageInfo.packageName == "com.google.market" ||
                                packageInfo.packageName == "com.android.vending"
                            ) {
                                hasPlayStore = true
                                break
                            }
                        }
                    } else {
                        // without a context the market link is used
                        hasPlayStore = true
                    }
                    if (hasPlayStore) {
                        url = "market://details?id=$appPackageName"
                    }
                }
            }
            // If no branch replaced url, as on a non-Amazon device with no store package, the url
            // passed in is opened.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return PendingIntent.getActivity(application, 0, intent, if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0)
        }
    }

    /**
     * Empty default hook that subclasses may override to act on a notification's context and id.
     */
    open fun onNotification(context: Context, pushId: Int) {}
}
