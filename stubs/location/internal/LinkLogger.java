// Stand-in for Play services' fused location client: the location client that also keeps listener
// registrations with the service.
package location.internal;

import android.os.IBinder;
import android.os.RemoteException;

import support.ListenerKeys;
import tasks.ResultSource;

public class LinkLogger extends LocationClient {
    public LinkLogger(IBinder serviceBinder) {
        super(serviceBinder);
    }

    /** Tells the service to drop the listener registered under the key; its status completes the source with the value. */
    public void removeListener(ListenerKeys.Key key, boolean value, ResultSource source) throws RemoteException {
        ((GoogleLocationManagerService) getService()).registerLocationCallback(
                new RegistrationRequest(RegistrationRequest.REMOVE, key.tag), new StatusResultCallback(value, source));
    }
}
