/*
 * Builds a PendingIntent that opens the call screen for one call. It is a two-argument function
 * that takes a request code and an optional action string. The base intent comes from
 * CallIntents.buildIntent, using the call and video flag captured at construction. It then adds
 * the call id, a show-over-lock-screen flag and the action when one is given.
 */
package app.call2;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import app.call.Call;
import app.call.Ringer;
import com.braravo.core.ui.call.CallIntents;

public final class CallPendingIntentFactory implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Application application;
    public final Call call;
    public final boolean withVideo;

    public CallPendingIntentFactory(Application application, Call call, boolean withVideo) {
        this.application = application;
        this.call = call;
        this.withVideo = withVideo;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be an Integer and p2 a String or null; other types throw ClassCastException, and
        // a null p1 throws when it is unboxed.
        int requestCode = (Integer) p1;
        String action = (String) p2;
        Ringer ringer = CallIntents.ringer;
        Application application = this.application;
        Call call = this.call;
        Intent intent = CallIntents.buildIntent(application, call, true, this.withVideo);
        intent.putExtra("openCurrentCall", call.callId);
        intent.putExtra("showOverLockScreen", true);
        // With a null action the extra is left out entirely rather than stored as null.
        if (action != null) {
            intent.putExtra("action", action);
        }

        // FLAG_UPDATE_CURRENT is set on every API level, so an existing matching PendingIntent
        // takes the new extras.
        return PendingIntent.getActivity(application, requestCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
}
