/*
 * Shows a push notification only while the app is not visible to the user. Before posting, it
 * rewrites the body: mention tokens become "@name", and an image, audio, video or description
 * attachment decides which expanded and collapsed styles are stored back on the PushData. The push
 * itself is posted first. If it carries a group id, a nested function then files it, newest first,
 * into the shared PushNotifier.groups map, posts a summary under the group's own notification id,
 * and queues delayed DelayedPushTask runnables on the main looper.
 */
package app.push

import android.app.Application
import android.app.NotificationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import androidx.core.app.NotificationCompat
import app.device.BitmapLoader
import app.device.EmoticonReplacer
import app.braravo.BraraVoApp as ChatApp
import app.push.notify.NotificationGroup
import app.push.notify.PushNotifier
import app.tasks.DelayedPushTask
import com.braravo.core.services.push.models.PushData

class GroupCallPushHandler2 : NotificationIntents() {

    /**
     * Returns false only when the app is visible, and then nothing is posted. Every other path
     * posts the notification and returns true, whether or not the group summary step succeeds.
     */
    fun showPush(pushData: PushData, context: Application): Boolean {
        Log.d("PushService.groupcall","===========>push attachments: ${pushData.attachments}")
        Log.d("PushService.groupcall","===========>push context: $context")
        if (ChatApp.instance.isVisibleToUser()) {
            Log.d("PushService.groupcall", "===========>push Error: not show when app visiable")
            return false
        }
        // androidBody is used only when it holds non-blank text; otherwise body is used, which may
        // be null, and then mention rewriting is skipped.
        var myBody = if (!pushData.androidBody.isNullOrBlank()) pushData.androidBody else pushData.body
        // Despite its name, the list collects text pieces, plain runs and rewritten mentions,
        // which are joined back into the body.
        val otherUserIds = mutableListOf<String?>()
        if (myBody != null) {
            myBody = EmoticonReplacer.replaceEmoticons(myBody);

            // turn mention tokens into "@name", keeping the text around them
            val body = myBody
            var pos = 0
            // A mention token has the shape ':m|digits|name|digits or null:', and the lazy name
            // part stops at the first '|' followed by an id or null and a colon. Example: 'hi
            // :m|5|Ann|42: there' yields one match spanning ':m|5|Ann|42:'.
            val matches = Regex(":m\\|\\d+\\|[\\s\\S]+?\\|(\\d+|null):").findAll(body);
            for (mc in matches) {
                val nextPos = mc.range.first;
                val endPos = mc.range.last;

                // Copies the plain text between the end of the previous match and the start of
                // this one; adjacent matches add nothing here.
                if (pos != nextPos) {
                    val plainText = body.substring(pos, nextPos);
                    otherUserIds.addAll(listOf(plainText));
                }

                // range.last is inclusive, so this substring drops the closing colon:
                // ':m|5|Ann|42' splits into [':m', '5', 'Ann', '42'], and tokens[2] gives 'Ann',
                // which is emitted as '@Ann'.
                var token: String? = body.substring(nextPos, endPos);
                var tokens = token?.split("|")?.toMutableList();

                if (tokens != null && tokens.size >= 2) {
                    val name = tokens[2]
                    val id = tokens[3].toLongOrNull()
                    token = "@$name";
                    otherUserIds.add(token);
                } else {
                    otherUserIds.addAll(listOf(token));
                }
                pos = mc.range.last + 1;
            }


            // Appends the text after the last token, so 'hi :m|5|Ann|42: there' joins to 'hi @Ann
            // there'.
            if (pos < body.length) {
                val remaining = body.substring(pos, body.length);
                otherUserIds.addAll(listOf(remaining));
            }
            myBody = otherUserIds.joinToString("")
        }

        if(pushData.attachments != null){
            Log.d("PushService.groupcall","===========>push attachments image: ${pushData.attachments!!.image}")

            pushData.attachments?.let {
                Log.d("PushService.groupcall","===========>push has attachments: ${pushData.attachments}")
                // Only the first matching branch applies: image, then audio, then video, then
                // description. Audio and video only log and leave the styles unchanged.
                if (!it.image.isNullOrEmpty()) {
                    Log.d("PushService.groupcall","===========>push has image")
                    val img = BitmapLoader.instance.downloadBitmap(it.image!!)
                    val bitmapCircle = BitmapLoader.instance.makeCircle(it.image!!)
                    // The expanded view shows the subtitle plus the rewritten body in italics.
                    // myBody becomes the subtitle, so the posted body shows the subtitle, while
                    // the collapsed style italicises the raw pushData.body rather than the
                    // rewritten one.
                    if(pushData.hasDescription){
                        var style = NotificationCompat.BigTextStyle()
                        var collaperStyle = NotificationCompat.BigTextStyle()
                        val text = pushData.subtitle+" <br/> <i>${myBody}</i>"
                        style.setBigContentTitle(Html.fromHtml(pushData.title))
                        style.bigText( Html.fromHtml(text))
                        myBody = pushData.subtitle
                        collaperStyle.setBigContentTitle(Html.fromHtml(pushData.subtitle))
                        collaperStyle.bigText(Html.fromHtml("<i>${pushData.body}</i>"))
                        pushData.largeIcon = bitmapCircle
                        pushData.style = style
                        pushData.collapseStyle = collaperStyle
                    }else{
                        var style = NotificationCompat.BigPictureStyle()
                        var collaperStyle = NotificationCompat.BigPictureStyle()
                        pushData.largeIcon = bitmapCircle
                        // Below API 26 the big picture is PushNotifier.getDefaultBitmap(); from
                        // API 26 the circular image is used. The downloaded bitmap becomes the
                        // expanded view's large icon.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            style.bigPicture(PushNotifier.getDefaultBitmap())
                        } else {
                            style.bigPicture(bitmapCircle);
                        }
                        style.bigLargeIcon(img)


                        style.setBigContentTitle(Html.fromHtml(pushData.title))
                        style.setSummaryText(Html.fromHtml(myBody ?: ""))
                        collaperStyle.setBigContentTitle(Html.fromHtml(myBody ?: ""))
                        pushData.style = style
                        pushData.collapseStyle = collaperStyle
                    }
                } else if (!it.audio.isNullOrEmpty()) {
                    Log.d("PushService.groupcall","===========>push has audio")
                } else if (!it.video.isNullOrEmpty()) {
                    Log.d("PushService.groupcall","===========>push has video")
                } else if (pushData.hasDescription) {
                    Log.d("PushService.groupcall","===========>push hasDescription: ${pushData.hasDescription}")
                    var style = NotificationCompat.BigTextStyle()
                    var collaperStyle = NotificationCompat.BigTextStyle()
                    val text = pushData.subtitle+" <br/> <i>${myBody}</i>"
                    style.setBigContentTitle(pushData.title)
                    style.bigText( Html.fromHtml(text))
                    myBody = pushData.subtitle
                    collaperStyle.setBigContentTitle(pushData.subtitle)
                    collaperStyle.bigText(Html.fromHtml("<i>${pushData.body}</i>"))
                    pushData.style = style;
                    pushData.collapseStyle = collaperStyle;
                }
            }
        }
        // Writes the final body back so that the summary step reads the same text from the group's
        // first push.
        pushData.body = myBody
        Log.d("PushService.groupcall","===========>pushData.hasDescription: ${pushData.hasDescription}")
        Log.d("PushService.groupcall","===========>push title: ${pushData.title}")
        Log.d("PushService.groupcall","===========>push body: ${pushData.body}")
        val groups = PushNotifier.groups;
        // Posts the push under its own notificationId, with a content intent for launchUrl. The
        // channel falls back to "Other" when channelName is null.
        PushNotifier.showNotification(
            pushData.notificationId,
            pushData.title,
            Html.fromHtml(pushData.body ?: ""),
            null,
            NotificationIntents.IntentFactory.createContentIntent(
                pushData.notificationId, pushData.launchUrl, context
            ),
            null,
            true,
            ongoing = false,
            alertOnce = true,
            pushData.channelName ?: "Other", NotificationManager.IMPORTANCE_MAX, 0,
            pushData.style, pushData.groupId, isGroup = false, null, pushData.largeIcon, 16, pushData.notificationSetting,
            pushData.notificationActions
        )


        // Ungrouped pushes stop here; the summary step runs only for a non-blank groupId.
        if (pushData.groupId.isNullOrBlank()){
            return true;
        }

        // As a local function it captures pushData, context and groups. It returns false only for
        // a blank key, which the check above already rules out.
        fun createSummaryForNotificationGroup(): Boolean {
            val groupKey = pushData.groupId
            if (groupKey.isNullOrBlank()) {
                return false;
            }

            // A group missing from the map gets a fresh id from PushNotifier.nextNotificationId()
            // and an empty list, and it is stored only after the duplicate check passes.
            var pushGroup =  groups[groupKey];
            if (pushGroup == null) {
                val notifiationId = PushNotifier.nextNotificationId();
                Log.d("PushService.groupcall","===>createSummaryForNotifcationGroup create new PushNotificationGroup")
                pushGroup = NotificationGroup(
                    groupId = groupKey,
                    groupName = pushData.groupSummaryArg ?: "",
                    notificationId =  notifiationId,
                    pushes =  mutableListOf<PushData>()
                )
            }
            // contains compares by PushData equality, so an equal redelivered push is dropped
            // without reposting the summary or scheduling tasks.
            if (pushGroup?.pushes?.contains(pushData) == true) {
                Log.d("PushService.groupcall","===>createSummaryForNotifcationGroup FAIL - ERROR: Duplicate push: ${pushData}")

                return true;
            }

            // Inserting at index 0 keeps the newest push first, so pushes.first() below is the
            // push just added.
            pushGroup.pushes.add(0, pushData);
            groups[groupKey] =
                pushGroup as NotificationGroup

            if (pushGroup?.pushes!!.size > 0) {
                val notificationId = pushGroup.notificationId;
                // Wraps groupSummaryArg in bullets and a colour font tag, rendered through
                // Html.fromHtml below; when the arg is blank, subText keeps whatever value it had.
                if (!pushData.groupSummaryArg.isNullOrBlank()!!) {
                    pushData.subText = "•  <font color='#3073e6'>${pushData.groupSummaryArg}<font/>  •  "
                }

                // Reusing the group's notification id makes each new push replace the earlier
                // summary rather than add another. The summary has no title and shows the newest
                // body.
                PushNotifier.showNotification(
                    notificationId,
                    null,
                    Html.fromHtml(pushGroup?.pushes!!.first().body ?: ""),
                    Html.fromHtml(pushData.subText ?: ""),
                    NotificationIntents.IntentFactory.createContentIntent(
                        notificationId,
                        pushData.launchUrl,
                        context
                    ),
                    null,
                    false,
                    ongoing = false,
                    alertOnce = true,
                    pushData.channelName ?: "Other",
                    NotificationManager.IMPORTANCE_MAX,
                    0,
                    null,
                    pushData.groupId,
                    isGroup = false,
                    null,
                    pushData.largeIcon,
                    null,
                    pushData.notificationSetting,
                    null
                )


                // When the group reaches two pushes, both the older one (last) and the new one get
                // a delayed task. Past two, only the new push is scheduled, because earlier ones
                // were scheduled when they arrived.
                if (pushGroup?.pushes!!.size == 2) {
                    scheduleDelayedShow(this, pushGroup?.pushes!!.last());
                    scheduleDelayedShow(this, pushData);
                } else if (pushGroup?.pushes!!.size > 2) {
                    scheduleDelayedShow(
                        this,
                        pushData
                    );
                }
            }
            return true;
        }

        createSummaryForNotificationGroup();

        return true;
    }
    companion object {
        val pushGroups = mutableMapOf<String, NotificationGroup>();

        fun scheduleDelayedShow(thisRef: GroupCallPushHandler2, pushData: PushData) {
            // Posting through a Handler on the main looper runs the task on the main thread 6 *
            // 1_000 ms, that is 6 seconds, after this call.
            val handler = Handler(Looper.getMainLooper())
            val runnable = DelayedPushTask(
                24,
                pushData
            )
            handler.postDelayed(runnable, 6 * 1_000L)
        }

    }
}
