/*
 * Receives orientation updates through zzd and forwards each one, wrapped in a
 * DeviceOrientationEvent, to the current ListenerHandle.
 */
package location.internal;

import com.google.android.gms.location.DeviceOrientation;
import com.google.android.gms.location.zzs;

import support.ListenerHandle;

public final class DeviceOrientationCallback extends zzs
{
    public ListenerHandle listener;
    
    @Override
    public final void zzd(final DeviceOrientation deviceOrientation) {
        final ListenerHandle listener;
        // The field is read under this object's lock, so a handle written under the same lock on
        // another thread is seen; dispatch then runs outside the lock.
        synchronized (this) {
            listener = this.listener;
        }
        listener.dispatch(new DeviceOrientationEvent(deviceOrientation));
    }
}
