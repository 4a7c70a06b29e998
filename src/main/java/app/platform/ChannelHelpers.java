/*
 * Static wrappers that each make one Android call: building notification channels with fixed IDs
 * and importance levels, setting autofill type, bitmap color-space options, looking up sRGB,
 * creating a waveform vibration and starting a foreground service. None of them checks the API
 * level, so the caller must ensure the running platform supports the call.
 */
package app.platform;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.VibrationEffect;
import android.view.View;
import android.view.ViewStructure;

public final class ChannelHelpers {
    public static NotificationChannel createAvailabilityChannel(String str1) {
        return new NotificationChannel("com.google.android.gms.availability", str1, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setAutofillTypeText(android.view.ViewStructure vs) {
        vs.setAutofillType(View.AUTOFILL_TYPE_TEXT);
    }

    public static void clearPreferredColorSpace(android.graphics.BitmapFactory.Options options) {
        // Null leaves the choice of color space to the decoder.
        options.inPreferredColorSpace = null;
    }
    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static android.os.VibrationEffect createWaveform(long[] timings) {
        // Repeat index 0 makes the waveform loop from its first timing until cancelled.
        return android.os.VibrationEffect.createWaveform(timings, 0);
    }

    public static NotificationChannel createGeolocatorChannel(String name) {
        // The channel ID must equal the one GeolocatorNotifier passes to its builder, or its
        // notifications target a different channel.
        return new NotificationChannel("geolocator_channel_01", name, NotificationManager.IMPORTANCE_NONE);
    }

    public static void enableVibration(NotificationChannel c) {
        c.enableVibration(true);
    }

    public static void enableBadge(NotificationChannel c) {
        c.setShowBadge(true);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static NotificationChannel createLocationChannel(String channelName) {
        return new NotificationChannel("flutter_location_channel_01", channelName, NotificationManager.IMPORTANCE_NONE);
    }
}
