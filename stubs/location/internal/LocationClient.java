// Stand-in for Play services' location client: reaches the location service through its binder.
package location.internal;

import android.os.IBinder;
import android.os.IInterface;

import api.ClientApi;
import common.ServiceClient;

public class LocationClient extends ServiceClient implements ClientApi.Client {
    public static final String SERVICE_DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";

    public LocationClient(IBinder serviceBinder) {
        super(serviceBinder);
    }

    /** A service of this process answers directly; any other is reached through the proxy. */
    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface(SERVICE_DESCRIPTOR);
        return local instanceof GoogleLocationManagerService ? local : new GoogleLocationManagerServiceProxy(binder);
    }
}
