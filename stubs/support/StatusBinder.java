// Stand-in for Play services' IStatusCallback: the binder interface that reports a call's status.
package support;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusBinder extends IInterface {
    void onStatus(Status status);
}
