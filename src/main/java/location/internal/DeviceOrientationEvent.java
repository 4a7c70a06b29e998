/*
 * Notifier that carries one DeviceOrientation and hands it to a listener;
 * DeviceOrientationCallback passes one to ListenerHandle.dispatch for each update.
 */
package location.internal;

import com.google.android.gms.location.DeviceOrientation;
import com.google.android.gms.location.DeviceOrientationListener;

import support.ListenerHandle;

public final class DeviceOrientationEvent implements ListenerHandle.Notifier
{
    public final DeviceOrientation orientation;
    
    public DeviceOrientationEvent(final DeviceOrientation orientation) {
        this.orientation = orientation;
    }
    
    /**
     * The listener object must be a DeviceOrientationListener; any other type fails the cast with
     * ClassCastException.
     */
    @Override
    public final void notifyListener(final Object o) {
        ((DeviceOrientationListener)o).onDeviceOrientationChanged(this.orientation);
    }
}
