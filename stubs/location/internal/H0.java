// Stand-in for Play services' location client (R8-renamed): w() gives the connected service.
package location.internal;

import android.os.IInterface;

public class H0 {
    private final IInterface service;

    public H0(IInterface service) {
        this.service = service;
    }

    public IInterface w() {
        return service;
    }
}
