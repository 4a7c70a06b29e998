/*
 * Reacts to proximity-sensor readings during a call. With no current call in CallService, it
 * releases the sensor through ProximitySensorManager. Otherwise, for each new value, it logs near
 * or far and notifies every CallService listener for every active call. It passes false for near
 * and true for far.
 */
package app.call2;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import app.call.Call;
import app.call.CallService;
import app.call.CallStateListener;

public final class ProximitySensorListener implements SensorEventListener {
    /**
     * Holds the last handled distance; it is null until the first reading, so the first matching
     * event is always processed.
     */
    public Float lastDistance;

    public final void onSensorChanged(SensorEvent event) {
        CallService service = CallService.instance;
        if (service.getCurrentCall() == null) {
            ProximitySensorManager.INSTANCE.releaseSensor();
        } else {
            // Events with a null value or from sensors of other types are ignored.
            if (event != null && event.sensor.getType() == 8) {
                float distance = event.values[0];
                Float previous = this.lastDistance;
                // Repeated values are dropped; for example, readings 0, 0, 5 notify listeners for
                // 0 and 5 only.
                if (previous != null && distance == previous) {
                    return;
                }

                this.lastDistance = distance;
                // Only an exact 0 counts as near; any other value, including a small nonzero
                // distance, is treated as far.
                if (distance == 0.0F) {
                    StringBuilder nearMessage = new StringBuilder();
                    nearMessage.append("onSensorChanged(): PROXIMITY NEAR (");
                    nearMessage.append(event.values[0]);
                    nearMessage.append(')');
                    Log.d("...flutter.call.utility", nearMessage.toString());

                    for (Call call : CallService.activeCalls.values()) {
                        for (CallStateListener stateListener : CallService.listeners) {
                            // With two active calls and three listeners, this makes six
                            // onStateChanged calls.
                            stateListener.onStateChanged(call, false);
                        }
                    }
                } else {
                    StringBuilder farMessage = new StringBuilder();
                    farMessage.append("onSensorChanged(): PROXIMITY FAR (");
                    farMessage.append(event.values[0]);
                    farMessage.append(')');
                    Log.d("...flutter.call.utility", farMessage.toString());

                    for (Call call : CallService.activeCalls.values()) {
                        for (CallStateListener stateListener : CallService.listeners) {
                            stateListener.onStateChanged(call, true);
                        }
                    }
                }
            }

        }
    }

    /**
     * Accuracy changes need no handling here.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


}
