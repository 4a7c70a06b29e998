// Stand-in for Play services' ICancelToken proxy: a token of a remote process, reached through its
// binder.
package common;

import android.os.IBinder;

import location.internal.RemoteServiceBase;

public final class CancelTokenProxy extends RemoteServiceBase implements CancelToken {
    public final int kind;

    public CancelTokenProxy(IBinder binder, String descriptor, int kind) {
        super(binder, descriptor);
        this.kind = kind;
    }
}
