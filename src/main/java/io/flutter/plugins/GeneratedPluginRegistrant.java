/*
 * Adds each of the app's plugins to a Flutter engine's plugin registry, logging the plugins that
 * fail to register.
 */
package io.flutter.plugins;

import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;

/** Registers the app's plugins with an engine; FlutterActivity calls it when the engine is made. */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    /**
     * Only the static registerWith is used, so no instance is made.
     */
    private GeneratedPluginRegistrant() {}

    public static void registerWith(FlutterEngine flutterEngine) {
        // Each plugin has its own try block, so one plugin that throws while it is built or added
        // is only logged, and the plugins after it still get registered.
        try {
            flutterEngine.getPlugins().add(new contacts.ContactsPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin contacts, contacts.ContactsPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new app.blocknumbers.BlockedNumbersPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin blocked_numbers, app.blocknumbers.BlockedNumbersPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new ringtone.RingtonesPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin ringtones, ringtone.RingtonesPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new gallery.media.MediaScannerPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin medias_scanner, gallery.media.MediaScannerPlugin", e);
        }
    }
}
