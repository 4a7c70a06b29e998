/*
 * Static wrappers that each make one Android or Java call: lights on a channel, StrictMode
 * unbuffered-IO detection, POSIX file permissions, keyguard dismissal for two activities, autofill
 * importance on a Flutter view, clearing a bitmap's output color space, audio focus, non-exported
 * receiver registration, and an empty method. Nothing is checked first, so callers must be on an
 * API level that has each call.
 */
package app.platform;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.StrictMode;

import com.braravo.core.ui.call.CallActivity;

import io.flutter.embedding.android.FlutterView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;

import net.braravo.app.MainActivity;

public final class PlatformCompatUtils {
    public static void enableLights(NotificationChannel c) {
        c.enableLights(true);
    }

    public static void enableUnbufferedIoDetection(android.os.StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    /**
     * Files.setPosixFilePermissions throws UnsupportedOperationException on file systems without
     * POSIX attributes and IOException on I/O failure; the raw EnumSet must contain
     * PosixFilePermission values.
     */
    public static void setPosixPermissions(Path path, EnumSet set) throws java.io.IOException {
        java.nio.file.Files.setPosixFilePermissions(path, set);
    }

    public static void dismissKeyguardForCall(android.app.KeyguardManager km, com.braravo.core.ui.call.CallActivity activity) {
        // Passing a null callback means the caller is not told whether the dismissal succeeded.
        km.requestDismissKeyguard(activity, null);
    }

    public static void markImportantForAutofill(io.flutter.embedding.android.FlutterView view) {
        view.setImportantForAutofill(1);
    }

    public static void clearOutColorSpace(android.graphics.BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void requestAudioFocus(android.media.AudioManager am, android.media.AudioFocusRequest fr) {
        am.requestAudioFocus(fr);
    }

    public static void registerReceiverNotExported(android.app.Application app, android.content.BroadcastReceiver receiver, android.content.IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        app.registerReceiver(receiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
    }

    public static void dismissKeyguardForMain(android.app.KeyguardManager km, net.braravo.app.MainActivity activity) {
        km.requestDismissKeyguard(activity, null);
    }

    public static void doNothing() {}
}
