/*
 * Process-wide holder for the proximity listener and a wake lock, both kept in static fields.
 * releaseSensor is synchronized on the single INSTANCE. It releases and clears the wake lock, then
 * unregisters and clears the listener through the application context's sensor service. Finally it
 * tells every CallService listener, for every active call, state true.
 */
package app.call2;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.PowerManager;

import app.call.Call;
import app.call.CallService;
import app.call.CallStateListener;
import app.braravo.BraraVoApp;

public final class ProximitySensorManager {
    public static final ProximitySensorManager INSTANCE;
    public static ProximitySensorListener listener;
    public static PowerManager.WakeLock wakeLock;
    static {
         INSTANCE = new ProximitySensorManager();
    }
    
    public final synchronized void releaseSensor() {
        PowerManager.WakeLock lock;
        if ((lock = wakeLock) != null) {
            lock.release();
        }

        wakeLock = null;
        Context context = BraraVoApp.Holder.getInstance().getContext();
        // With a null app context the listener cannot be unregistered, but the field is still
        // cleared below.
        SensorManager sensorManager = (SensorManager) (context != null ? context.getSystemService("sensor") : null);
        ProximitySensorListener current;
        if ((current = listener) != null) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(current);
            }

            listener = null;
        }


        // This notification runs even when nothing was held, so calling releaseSensor twice
        // notifies listeners twice.
        for (Call call : CallService.activeCalls.values()) {
            for (CallStateListener stateListener : CallService.listeners) {
                stateListener.onStateChanged(call, true);
            }
        }
    }


}
