/*
 * Routes callbacks from many interfaces to one stored target object, choosing behaviour by the
 * integer kind fixed at construction. Each interface method casts target to the type that method
 * expects and forwards the call to it. Methods that serve several interfaces (accept, onMessage,
 * setCompleter, get) switch on kind, while the rest assume a single target type. A dispatcher
 * works only when its kind and target type match the callback the caller invokes; a mismatch fails
 * with ClassCastException. commitContentFromIme turns content supplied by an input method into
 * received-content data and hands it to the target view.
 */
package app.platform;

import app.api.ApiHost;
import app.api.ApiResult;
import app.api.ApiSetup;
import app.camera.CameraSession;
import app.camerax.core.ManagedSurface;
import app.camerax.surface.CompletionListener;
import app.channels.ValueCallback;
import app.channels2.DispatchAction;
import app.concurrent.FutureAdapter;
import app.contacts.ops.ConsumerHolder;
import callback.ErrorListener;
import app.futures.ValueListener;
import app.ime.ImeContent;
import app.input.ContentCommitter;
import app.input.ReceivedContent;
import app.location.LocationUpdateHandler;
import app.maps.MapClickHandler;
import app.maps.MapDataHandler;
import app.maps.api.MapController;
import app.maps.model.MapMarker;
import app.runner.FutureHolder;
import app.runner.ResultValue;
import app.source.SourceFactory;
import app.source.SourceRequest;
import app.tasks.ResultFuture;
import app.ui.ClickListener;
import app.widget.ContentReceiverView;

import android.content.ClipData;
import android.content.ClipDescription;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.braravo.core.sqliteAutoGen.models.DbBackground;
import com.braravo.core.sqliteAutoGen.models.DbChannel;
import com.braravo.core.sqliteAutoGen.models.DbEmoticon;
import com.braravo.core.sqliteAutoGen.models.DbEmoticonCode;
import com.braravo.core.sqliteAutoGen.models.DbGroupMember;
import com.braravo.core.sqliteAutoGen.models.DbNotification;
import com.braravo.core.sqliteAutoGen.models.DbPrivateSetting;
import com.braravo.core.sqliteAutoGen.models.DbUser;
import com.braravo.core.sqliteAutoGen.models.PBContact;
import com.braravo.core.sqliteAutoGen.models.PostStats;
import com.braravo.core.sqliteAutoGen.models.Seed;

import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.googlemaps.MapsPlatformViewApi;
import io.flutter.plugins.imagepicker.ImagePickerApi;
import io.flutter.plugins.pathprovider.Messages;

import java.util.concurrent.ExecutionException;

public final class CallbackDispatcher implements ApiSetup, FutureAdapter.CompleterHandler, MapController.HandlerCallback, MapController.ResponseCallback, ClickListener, SourceFactory, CompletionListener, ValueListener, app.functions.ValueConsumer, BasicMessageChannel.Reply, ApiHost, BasicMessageChannel.MessageHandler, ErrorListener {
    /**
     * Selects the branch in the switching methods; a value with no case of its own falls to that
     * switch's default branch.
     */
    public final int kind;
    /**
     * Receiver of every forwarded call; its runtime type must match the cast made by whichever
     * method runs.
     */
    public final Object target;
    /**
     * Wraps the content's URI in clip data with source code 2, attaches the link URI and the
     * extras, and passes the result to ContentCommitter for the target view. Returns true only
     * when receiveContent returns null, and returns false early if the permission request throws.
     */
    public final boolean commitContentFromIme(ImeContent content, int flags, Bundle opts) {
        ReceivedContent payload;
        ContentReceiverView self = (ContentReceiverView)this.target;
        // On SDK 25 and above with bit 1 of flags set, permission must be requested on the content
        // first; a failure returns false and nothing is delivered.
        if(android.os.Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                content.impl.requestPermission();
            }
            catch(Exception e) {
                Log.w("InputConnectionCompat", "Can\'t insert content from IME; requestPermission() failed", e);
                return false;
            }
            Object inputContentInfo = content.impl.unwrap();
           // Copies opts instead of writing into the caller's bundle, or creates a bundle when
           // opts is null, so the wrapped input-content info can be stored under its extra key.
           if(opts != null) {
            opts = new Bundle(opts);
           } else {
            opts = new Bundle();
           }
           opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable)inputContentInfo);
        }
        ImeContent.Impl compat = content.impl;
        ClipDescription description = compat.getDescription();
        ClipData.Item item = new ClipData.Item(compat.getContentUri());
        ClipData clip = new ClipData(description, item);
        ReceivedContent.Builder contentInfo;
        // SDK 31 and above use the API 31 builder; older versions fill the compat builder's fields
        // directly. Both carry the same clip and source 2.
        if(android.os.Build.VERSION.SDK_INT >= 31) {
            contentInfo = new ReceivedContent.Api31Builder(clip, 2);
        }
        else {
            ReceivedContent.CompatBuilder compat2 = new ReceivedContent.CompatBuilder();
            compat2.clip = clip;
            compat2.source = 2;
            contentInfo = compat2;
        }
        ReceivedContent.Builder ext = contentInfo;
        Uri linkUri = content.impl.getLinkUri();
        ext.setLinkUri(linkUri);
        // opts can still be null here when the permission branch did not run and the caller passed
        // null.
        ext.setExtras(opts);

        payload = ext.build();
        payload = ContentCommitter.receiveContent(self, payload);
        return payload == null;
    }
    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    /**
     * Kind 9 forwards to a DispatchAction, kind 17 to a ValueCallback, and every other kind to a
     * ConsumerHolder.
     */
    @Override
    public final void accept(Object p) {
        int kind = this.kind;
        switch(kind) {
            case 9:
                ((DispatchAction)this.target).invoke(p);
                return;
            case 17:
                ((ValueCallback)this.target).invoke(p);
                return;
            default:
                ((ConsumerHolder)this.target).invoke(p);
                return;
        }
    }
    /**
     * Ignores the request and returns the stored target, so every request yields the same object.
     */
    @Override
    public final Object create(SourceRequest request) {
        return this.target;
    }
    @Override
    public final void onDataChanged(MapMarker marker) {
        MapDataHandler.onMarkerEvent((MapDataHandler)this.target, marker);
    }
    @Override
    public final void onInfoWindowClick(MapMarker marker) {
        MapClickHandler.onInfoWindowClick((MapClickHandler)this.target, marker);
    }
    /**
     * Hands the message and its reply to the static handler of the target's generated channel API:
     * kinds 13, 14 and 15 each select one API, and any other kind the path-provider API.
     */
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        int kind = this.kind;
        switch(kind) {
            case 13:
                GeneratedAndroidFirebaseCore.FirebaseAppHostApi.b((GeneratedAndroidFirebaseCore.FirebaseAppHostApi)this.target, message, reply);
                return;
            case 14:
                MapsPlatformViewApi.Companion.b((MapsPlatformViewApi)this.target, message, reply);
                return;
            case 15:
                ImagePickerApi.Companion.h((ImagePickerApi)this.target, message, reply);
                return;
            default:
                Messages.PathProviderApi.b((Messages.PathProviderApi)this.target, message, reply);
                return;
        }
    }
    @Override
    public final void onResult(ApiResult apiResult) {
        FlutterFirebaseCorePlugin.o((GeneratedAndroidFirebaseCore.Result)this.target, apiResult);
    }
    @Override
    public final void onSuccess(Object location) {
        ((LocationUpdateHandler)this.target).handleLocation((Location)location);
    }
    /**
     * Calls get on the target future, which can throw InterruptedException or ExecutionException,
     * then turns the ResultValue it yields into a future; p is unused.
     */
    @Override
    public final ResultFuture apply(Object p) throws InterruptedException, ExecutionException {
        ResultFuture resultFuture = (ResultFuture)this.target;
        return ((ResultValue)resultFuture.get()).toFuture();
    }
    @Override
    public final void reply(Object resultCallback) {
        KeyEventChannel.a((KeyEventChannel.EventResponseHandler)this.target, resultCallback);
    }
    // Passes the result through unchanged.
    @Override
    public final Object mapResult(Object result) {
        return result;
    }
    /**
     * Stores the completer on the target and returns a text label: kind 1 on a FutureHolder, kind
     * 4 on a ManagedSurface, any other kind on a CameraSession.
     */
    @Override
    public final Object setCompleter(FutureAdapter.CompleterCallback completer) {
        int kind = this.kind;
        switch (kind) {
            case 1:
                ((FutureHolder)this.target).completer = completer;
                return "RequestCompleteFuture";
            case 4: {
                ManagedSurface surface = (ManagedSurface)this.target;
                // closeCompleter is written while holding the surface's lock; the other two
                // branches assign their field without synchronization.
                synchronized (surface.lock) {
                    surface.closeCompleter = completer;
                }
                // Label example: a surface whose toString gives S yields
                // "DeferrableSurface-close(S)".
                StringBuilder description = new StringBuilder("DeferrableSurface-close(");
                description.append(surface);
                description.append(')');
                return description.toString();
            }
            default: {
                CameraSession session = (CameraSession)this.target;
                session.releaseCompleter = completer;
                return "ReadyToReleaseFuture " + session;
            }
        }
    }
    /**
     * Kinds 18 to 27 each call one model type's static provide with the target cast to that type;
     * every other kind, including values below 18, goes to Seed.provide.
     */
    @Override
    public final Object get() {
        int kind = this.kind;
        switch(kind) {
            case 18:
                return DbBackground.provide((DbBackground)this.target);
            case 19:
                return DbChannel.provide((DbChannel)this.target);
            case 20:
                return DbEmoticon.provide((DbEmoticon)this.target);
            case 21:
                return DbEmoticonCode.provide((DbEmoticonCode)this.target);
            case 22:
                return DbGroupMember.provide((DbGroupMember)this.target);
            case 23:
                return DbNotification.provide((DbNotification)this.target);
            case 24:
                return DbPrivateSetting.provide((DbPrivateSetting)this.target);
            case 25:
                return DbUser.provide((DbUser)this.target);
            case 26:
                return PBContact.provide((PBContact)this.target);
            case 27:
                return PostStats.provide((PostStats)this.target);
            default:
                return Seed.provide((Seed)this.target);
        }
    }
}
